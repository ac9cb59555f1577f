/*
 * Fixed loading milestones, numbered 1 through 6; each name becomes part of the reported event
 * key.
 */
package demo.utils.report;

/*需要上报的进度*/
public enum LoadReport {
    ON_CREATE("oncreate", 1),
    ON_AGREE_PRI_CALLBACK("onAgreePriCallback", 2),
    ON_CONFIG_LOAD("onConfigLoad", 3),
    /*Page_Start_Load*/
    PAGE_START_LOAD("Page_Start_Load", 4),/*加载地址*/
    /*onPgeLoad*/
    ON_PAGE_LOAD("onPgeLoad", 5),/*加载完毕*/
    /*createRole*/
    CREATE_ROLE("createRole", 6);
    public final String name;
    public final int value;

    LoadReport(String name, int value) {
        this.name = name;
        this.value = value;
    }
}
