/*
 * Shows the channel's privacy-consent dialog with agree and refuse buttons and a text view of
 * clickable agreement links built by showFirstAgreement. Agreeing closes the dialog through
 * DialogController, stores false for showing the prompt, runs Q1Sdk.threeSDKInit and then notifies
 * onAgreed. Refusing closes it, stores true and notifies onRefused. Tapping a link opens the
 * matching agreement through the view manager. Settings from the config service decide whether the
 * child-policy link and an extra trailing text are included.
 */
package com.q1.sdk.ui;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.controller.ObjectPoolController;
import com.q1.sdk.core.Q1Sdk;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.ResUtils;

/**
 * @Description 渠道隐私协议弹窗
 */
public class ChannelPrivacyPolicyDialog extends BaseDialog {
    /**
     * May be null; both button handlers then skip the notification.
     */
    private PrivacyPolicyCallback mPolicyCallback;

    public ChannelPrivacyPolicyDialog(PrivacyPolicyCallback policyCallback) {
        super();
        mPolicyCallback = policyCallback;
    }

    @Override
    protected int getLayoutResId() {
        return ResUtils.getLayout("dialog_channel_privacy_policy");
    }

    @Override
    protected void init() {
        findViewById(ResUtils.getId("btn_agree")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                // The flag is saved before threeSDKInit and the callback, so it is already stored
                // when either of them runs.
                Q1SpUtils.saveShouldShowChannelPriPolicy(false);
                Q1Sdk.sharedInstance().threeSDKInit();
                if (mPolicyCallback != null) {
                    mPolicyCallback.onAgreed();
                }
            }
        });

        findViewById(ResUtils.getId("btn_refuse")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                Q1SpUtils.saveShouldShowChannelPriPolicy(true);
                if (mPolicyCallback != null) {
                    mPolicyCallback.onRefused();
                }
            }
        });
        showFirstAgreement(findViewById(ResUtils.getId("tv_bc_user_agreement")));
    }

    /**
     * 跳转查看协议详细信息
     */
    private void jumpWebView(int type, View v) {
        // The type code picks the agreement: the links pass 0 for the user agreement, 1 for the
        // privacy policy and 3 for the child policy.
        ObjectPoolController.getViewManager().showAgreement(type);
        avoidHintColor(v);
    }

    /**
     * 避免点击后出现背景色
     */
    public void avoidHintColor(View view) {
        // Only a TextView has a highlight color, so other views are left unchanged. A transparent
        // highlight keeps a tapped link span from getting a colored background.
        if (view instanceof TextView) {
            ((TextView) view).setHighlightColor(ContextCompat.getColor(getContext(), ResUtils.getColor("q1_transparent")));
        }
    }

    /**
     * 加载显示policy样式
     */
    private void showFirstAgreement(final TextView tvUserAgreement) {

        avoidHintColor(tvUserAgreement);

        final SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder();
        final String textHead = ResUtils.getStringByName("q1_wj_tip");
        final String textEnd = ResUtils.getStringByName("q1_wj_tip1");

        // Each title is wrapped in Chinese book-title brackets, and the brackets fall inside the
        // clickable range.
        String userAgreement = "《" + ResUtils.getStringByName("q1_bc_user_agreement") + "》";
        String privacyPolicy = "《" + ResUtils.getStringByName("q1_privacy_policy") + "》";
        String childPolicy = "《" + ResUtils.getStringByName("q1_child_policy") + "》";

        SpannableStringBuilder spannable_userAgreement = new SpannableStringBuilder();
        SpannableStringBuilder spannable_privacyPolicy = new SpannableStringBuilder();
        SpannableStringBuilder spannable_childPolicy = new SpannableStringBuilder();

        // Returning true consumes long presses, so no further long-click handling runs on the link
        // text.
        tvUserAgreement.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        //用户协议
        spannable_userAgreement.append(userAgreement);
        // Each link is built in its own builder, with spans over its full length. Appending it to
        // the main builder carries the spans along at their new offsets, and EXCLUSIVE_EXCLUSIVE
        // keeps the separators appended next to it unstyled.
        spannable_userAgreement.setSpan(new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                jumpWebView(0, widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
            }
        }, 0, spannable_userAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable_userAgreement.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), ResUtils.getColor("color_888888"))), 0, spannable_userAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //隐私政策
        spannable_privacyPolicy.append(privacyPolicy);
        spannable_privacyPolicy.setSpan(new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                jumpWebView(1, widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
            }
        }, 0, spannable_privacyPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable_privacyPolicy.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), ResUtils.getColor("color_888888"))), 0, spannable_privacyPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //青少年政策
        spannable_childPolicy.append(childPolicy);

        spannable_childPolicy.setSpan(new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                jumpWebView(3, widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
            }
        }, 0, spannable_childPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable_childPolicy.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), ResUtils.getColor("color_888888"))), 0, spannable_childPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Example: with the child policy shown, the text reads head + 《user》、《privacy》、《child》 +
        // end. Without it, the child span is built but never added, leaving head +
        // 《user》、《privacy》 + end.
        if (ObjectPoolController.getConfigService().needShowChildPolicy()) {
            mSpannableStringBuilder.append(textHead)
                    .append(spannable_userAgreement).append("、")
                    .append(spannable_privacyPolicy).append("、")
                    .append(spannable_childPolicy)
                    .append(textEnd);
        } else {
            mSpannableStringBuilder.append(textHead)
                    .append(spannable_userAgreement).append("、")
                    .append(spannable_privacyPolicy)
                    .append(textEnd);
        }

        //扩展文本
        if (!TextUtils.isEmpty(ObjectPoolController.getConfigService().getPrivacyPolicyText())) {
            // The extra config text goes after a newline and the q1_line_feed string, as plain
            // unstyled text.
            String lineTip = "\n" + ResUtils.getStringByName("q1_line_feed");
            mSpannableStringBuilder.append(lineTip + ObjectPoolController.getConfigService().getPrivacyPolicyText());
        }
        //点击后使span能够生效
        tvUserAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        // init runs on each attach, so the text is replaced rather than appended again.
        tvUserAgreement.setText(mSpannableStringBuilder);
    }
}
