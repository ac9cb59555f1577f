/*
 * Decides which SDK dialog or screen follows a user action, reading the current user from
 * UserService and the switches from ConfigService. After login, the chain runs through
 * showGuestHint, then visitor handling or the phone-binding, password and real-name checks, and
 * ends at showWelcome. Each step returns early when no user info is loaded. The login-entry
 * helpers choose between one-key and account login from config and the stored login type, ending
 * in setLoginType. Dialogs go through DialogController, and the loading dialog is created and
 * dismissed on the UI thread.
 */
package com.q1.sdk.manager.impl;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import bolts.Task;

import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.controller.DialogController;
import com.q1.sdk.controller.ObjectPoolController;
import com.q1.sdk.core.Q1Sdk;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.helper.HttpHelper;
import com.q1.sdk.helper.NetWorkHelper;
import com.q1.sdk.manager.ViewManager;
import com.q1.sdk.service.ConfigService;
import com.q1.sdk.service.UserService;
import com.q1.sdk.ui.BaseSmallDialog;
import com.q1.sdk.ui.ChannelPrivacyPolicyDialog;
import com.q1.sdk.ui.ImageDialog;
import com.q1.sdk.ui.LoadingDialog;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ReportSpUtils;
import com.q1.sdk.webview.WebActivity;

import java.util.concurrent.Callable;

public class ViewManagerImpl implements ViewManager {
  public static final String TAG = "ViewManager";
  /**
   * Both services are fetched once when the instance is built; showWelcome and showAgreement fetch
   * them again from ObjectPoolController instead.
   */
  private UserService mUserService = ObjectPoolController.getUserService();
  private ConfigService mConfigService = ObjectPoolController.getConfigService();
  /**
   * Shared by showLoading and dismissLoading; each showLoading replaces it, so dismissLoading
   * reaches only the latest dialog.
   */
  private LoadingDialog mLoadingDialog;

  @Override
  public void showWelcome() {
    // The current dialog is closed before the user checks, so it closes even when no toast follows
    // because the user is null or the name is empty.
    DialogController.getInstance().close();
    UserService mUserService = ObjectPoolController.getUserService();
    UserInfo bean = mUserService.getUserInfo();
    if (bean != null && !TextUtils.isEmpty(bean.getUserName())) {
      Q1ToastUtils.showWelcomeTip(bean.getUserName());
    }
  }

  @Override
  public void showChannelPrivacyPolicy(PrivacyPolicyCallback privacyPolicyCallback) {
    ChannelPrivacyPolicyDialog channelPrivacyPolicyDialog =
        new ChannelPrivacyPolicyDialog(privacyPolicyCallback);
    showDialog(channelPrivacyPolicyDialog);
  }

  @Override
  public void showEncounterProblems() {

  }

  @Override
  public void showAgreement(int type) {
    ConfigService mConfigService = ObjectPoolController.getConfigService();
    String url = "";
    // Types 0 to 3 select the user protocol, privacy policy, user center and children's privacy
    // URLs; any other type keeps the initial url and still launches WebActivity.
    if (type == 0) {
      url = mConfigService.getUserProtocal();
    }
    if (type == 1) {
      url = mConfigService.getPrivacyPolicy();
    }

    if (type == 2) {
      url = mConfigService.getUserCenterUrl();
    }
    if (type == 3) {
      url = mConfigService.getPrivacyChildren();
    }
    Q1LogUtils.d("open url:" + url);
    WebActivity.launch(Q1Sdk.sharedInstance().getActivity(), url, true);
  }

  @Override
  public void showPrivacyPolicy() {

  }

  /**
   * Static and public, so it outlives this instance and holds only the most recently shown image
   * dialog.
   */
  public static ImageDialog imageDialog;

  @Override
  public void dismissImageDialog() {
    if (imageDialog != null) {
      imageDialog.dismiss();
    }
  }

  @Override
  public void showImageDialog(String appId, String channelId, String serverId, String actorId,
      String actorName, int limitMemorySize, Activity activity) {
    //保存参数到sp
    ReportSpUtils.saveSelectImageParameter(appId, channelId, serverId, actorId, actorName,
        limitMemorySize);
    imageDialog = new ImageDialog(activity);
    imageDialog.show();
  }

  @Override
  public void showLoading() {
    // Run on Task.UI_THREAD_EXECUTOR so callers on any thread can show the dialog; the field is
    // assigned on the UI thread.
    Task.call(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        mLoadingDialog = new LoadingDialog();
        mLoadingDialog.show();
        return null;
      }
    }, Task.UI_THREAD_EXECUTOR);
  }

  @Override
  public void dismissLoading() {
    Task.call(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
          mLoadingDialog.dismiss();
        }
        return null;
      }
    }, Task.UI_THREAD_EXECUTOR);
  }

  @Override
  public void showLogin() {
    boolean hasAgree = Q1SpUtils.hasAgreePrivacyPolicy();

    // The privacy screen is chosen only when config requires it and no agreement is stored;
    // otherwise the entry screen opens with hasClose false.
    if (mConfigService.needShowPrivacyPolicy() && !hasAgree) {
      showPrivacyPolicy();
    } else {
      showEntry(false);
    }
  }

  @Override
  public void showEntry(boolean hasClose) {

  }

  @Override
  public void showOneKeyLogin(final boolean needClose) {

  }


  private InnerCallback<String> showOneKeyLoginCallback(final boolean needClose) {
    return new InnerCallback<String>() {
      @Override
      public void onSuccess(String token, String accessCode) {
        if (!NetWorkHelper.getNetworkStatus()) {
          return;
        }
        HttpHelper.quicklyMobile(token, needClose, new DefaultLoginCallback(3));
      }

      @Override
      public void onFailure(int code, String msg) {
        Q1LogUtils.d("onFailure() called with: errorCode = [" + code + "], msg = [" + msg + "]");
        // Code 1011 ends with no screen; any other failure falls back to setLoginType with the
        // stored login type.
        if (code != 1011) {
          setLoginType(Q1SpUtils.getLoginType());

        }
      }
    };
  }

  @Override
  public void showAccountRegister(boolean needClose) {

  }

  @Override
  public void showBindAccount() {

  }

  @Override
  public void showLoginWay(int type, String message) {
  }

  @Override
  public void showLoginWay(int type) {

  }

  @Override
  public void showBindByPassword(String phone) {

  }

  private void showVisitor() {
    if (mConfigService.needShowVisitorRegisterUpdate()) {
      showGuestBindingHint();
    } else {
      showWelcome();
    }
  }

  @Override
  public void showPhoneLoginPrompt(int showHistory, int loginBind) {

  }

  @Override
  public void showBindByCaptcha(String phone, String account) {

  }

  @Override
  public void showResetPass(String userName, String userId) {

  }

  @Override
  public void showBingPhone(String userName, String userId) {
    UserInfo mUserInfo = mUserService.getUserInfo();
    if (mUserInfo == null) {
      return;
    }
    boolean needBind = mConfigService.needBindMobile();
    boolean isBind = mUserInfo.isBindMobile();

    if (needBind && !isBind) {
      showSecurityUpgrade(userName);
    } else {
      showAuthenticationHint();
    }
  }

  @Override
  public void showPayCenter(PayParams mPayParams) {

  }

  @Override
  public void showAuthenticationHint() {
    UserInfo mUserInfo = mUserService.getUserInfo();
    if (mUserInfo == null) {
      return;
    }

    // Both values are compared to exactly 1, so 0 or 2 counts as not required and not verified.
    boolean needAuthenticate = mConfigService.getAuthentication() == 1;
    boolean isAuthenticate = mUserInfo.getReadNameStatus() == 1;

    // Welcome is shown when authentication is not required or the user is already verified; a
    // required check on an unverified user opens the authentication screen.
    if (!needAuthenticate || isAuthenticate) {
      showWelcome();
    } else {
      showAuthentication();
    }
  }

  @Override
  public void showAuthentication() {

  }

  @Override
  public void showGuestHint() {
    UserInfo mUserInfo = mUserService.getUserInfo();
    if (mUserInfo == null) {
      return;
    }
    if (mUserInfo.isVisitor()) {
      showVisitor();
    } else {
      showBindPhone(mUserInfo);
    }
  }

  private void showBindPhone(UserInfo mUserInfo) {
    if (mUserInfo == null) {
      return;
    }
    if (!mUserInfo.isBindMobile()) {
      showBingPhone(mUserInfo.getUserName(), "");
    } else {
      showSetPassword(mUserInfo);
    }
  }

  @Override
  public void showGuestLimit() {

  }

  @Override
  public void showPayVisitorHint() {
    showGuestBindingHint();
  }

  @Override
  public void showGuestBindingHint() {

  }

  @Override
  public void showSecurityUpgrade(String userName) {

  }

  @Override
  public void showSettingPass(String account) {

  }

  @Override
  public void showRetrievePassword(String userName) {

  }

  @Override
  public void showRegisterPrompt(int loginType, boolean hasSuccess, String account) {

  }

  private void showEntryForNewUser(boolean needClose, boolean needOneKeyNoPwd) {
    // A new user gets the one-key screen only when needClose is true and the main-page config is
    // 3; otherwise that config value becomes the login flag. needOneKeyNoPwd is what
    // showOneKeyLogin receives as its needClose.
    if (needClose && mConfigService.needLoginMainPage() == 3) {
      showOneKeyLogin(needOneKeyNoPwd);
    } else {
      setLoginType(mConfigService.needLoginMainPage());
    }
  }

  private void setLoginType(int loginFlag) {
    // Worked cases with account login enabled: flag 3 with one-key enabled gives 1, flag 3 with
    // one-key disabled gives 2, and flags 0, 1 or 2 give 2. Whenever needAccountLogin is false the
    // result is 1 for any flag.
    boolean needOneKeyLogin =
        loginFlag == 3 && mConfigService.needOneKeyLogin();
    Q1LogUtils.d("setLoginType：" + loginFlag + ",needAccountLogin:" + mConfigService.needAccountLogin());
    int loginType =
        ((!needOneKeyLogin || (loginFlag == 2) || (loginFlag == 0)) && mConfigService.needAccountLogin()) ?
            2 : 1;
    showLoginWay(loginType);
  }

  private void showEntryForOldUser(boolean needClose, boolean needOneKeyNoPwd) {
    boolean needOneKeyLogin = false;

    // A returning user qualifies for one-key when either the stored login type or the main-page
    // config is 3 and config enables one-key. The screen also needs needClose; otherwise the
    // stored login type decides through setLoginType.
    if ((Q1SpUtils.getLoginType() == 3
        || mConfigService.needLoginMainPage() == 3)
        && mConfigService.needOneKeyLogin()) {
      needOneKeyLogin = true;
    }
    Q1LogUtils.d(
        "Q1SpUtils.getLoginType()：" + Q1SpUtils.getLoginType() + ",needOneKeyLogin" + "" +
            ":" + needOneKeyLogin);
    if (needClose && needOneKeyLogin) {
      showOneKeyLogin(needOneKeyNoPwd);
    } else {
      setLoginType(Q1SpUtils.getLoginType());
    }
  }

  private void showSetPassword(UserInfo mUserInfo) {
    if (mUserInfo == null) {
      return;
    }
    // A user with a password moves on to the real-name check; a user without one goes to welcome
    // when the mobile-register state is 1 and to the set-password screen for any other value.
    if (mUserInfo.isPassWord()) {
      showAuthenticationHint();
    } else {
      int mobileRegisterSatate = mConfigService.getMobileRegisterSatate();
      if (mobileRegisterSatate == 1) {
        showWelcome();
      } else {
        showSettingPass(mUserInfo.getUserName());
      }
    }
  }

  /**
   * Dialogs go to the DialogController singleton, the same one whose close() showWelcome calls
   * first.
   */
  private void showDialog(Dialog dialog) {
    DialogController.getInstance().showDialog(dialog);
  }

  private void showSmallDialog(BaseSmallDialog dialog) {
    DialogController.getInstance().showSmallDialog(dialog);
  }
}
