/*
 * Full-screen lock popup that can be closed only by unlocking, either by drawing a pattern or by
 * typing the login password. onCreate() turns off back-key and outside-touch cancelling, finds the
 * views and registers a pattern listener. Taps on the option and lock buttons go through
 * ClickFilterAspect before handleClick switches between the two modes or checks the password. Both
 * checks compare against the current user read from the ApiConfig taken from the host activity.
 */
package org.lornelia.MIAN.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.impl.FullScreenPopupView;
import com.noober.background.view.BLTextView;
import com.sk.weichat.ui.base.ApiConfig;
import com.sk.weichat.ui.base.BaseLoginActivity;
import com.sk.weichat.util.SignUtil;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.util.ClickFilterAspect;

/**
 * 九宫格解锁
 */

public class UnlockPatternPop extends FullScreenPopupView implements View.OnClickListener {
    /**
     * dismiss() is called only after a drawn pattern matches getNumberLock() or the hashed password
     * input matches the user's stored password.
     */
    private TextView lockOptionButton;
    private TextView tvTitle;
    private TextView tvTip;
    private PatternLockView patternView;
    private LinearLayout patternArea;
    private LinearLayout passwordArea;
    private EditText passwordInput;
    private BLTextView lockButton;
    private ApiConfig loginHolder;

    public UnlockPatternPop(@NonNull Context context) {
        super(context);
        // The context must be a BaseLoginActivity or the cast throws ClassCastException; its
        // coreManager is kept so the logged-in user is read at check time.
        loginHolder = ((BaseLoginActivity) context).coreManager;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_unlock_pattern;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // With both cancel flags off, back presses and outside taps do not close the lock, leaving
        // only the two unlock paths.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        lockOptionButton = findViewById(R.id.tv_lock_option);
        lockOptionButton.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        tvTip = findViewById(R.id.tv_tip);
        patternView = findViewById(R.id.patter_lock_view);
        patternArea = findViewById(R.id.ll_pattern_area);
        passwordArea = findViewById(R.id.ll_pwd_area);
        passwordInput = findViewById(R.id.edt_pwd);
        lockButton = findViewById(R.id.tv_lock);
        lockButton.setOnClickListener(this);

        patternView.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onComplete(List<PatternLockView.Dot> list) {
                // The drawn dots become a string through the library helper, and the grid is
                // cleared right away, so each attempt starts empty whether it matches or not.
                String pattern = PatternLockUtils.patternToString(patternView, list);
                patternView.clearPattern();
                // The result of PatternLockUtils.patternToString must equal the user's number lock
                // exactly. A null number lock never matches, so the tip shows instead.
                if (pattern.equals(loginHolder.getSelf().getNumberLock())) {
                    dismiss();
                } else {
                    // On a mismatch the tip shows for 1000 ms and is then made INVISIBLE rather
                    // than GONE, so it keeps its space and the layout does not shift.
                    tvTip.setVisibility(View.VISIBLE);
                    tvTip.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tvTip.setVisibility(View.INVISIBLE);
                        }
                    }, 1000);
                }
            }

            @Override
            public void onProgress(List<PatternLockView.Dot> list) {

            }

            @Override
            public void onCleared() {

            }
        });
    }

    private static JoinPoint.StaticPart joinPoint = null;

    static {
        initPointcut();
    }

    /**
     * Checks the typed password: empty input shows a prompt toast, otherwise SignUtil.hash of the
     * input must equal the current user's stored password. Only a match dismisses the popup; a
     * failed check leaves the text in the field.
     */
    private void verifyPassword() {
        String pwd = passwordInput.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showShort(getContext().getString(R.string.please_enter_your_password));
            return;
        }

        if (!SignUtil.hash(pwd).equals(loginHolder.getSelf().getPassword())) {
            ToastUtils.showShort(getContext().getString(R.string.login_password_entered_is_incorrect));
            return;
        }

        dismiss();
    }

    private static void initPointcut() {
        Factory factory = new Factory("UnlockPatternPop.java", UnlockPatternPop.class);
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "org.lornelia.MIAN.view.UnlockPatternPop", "android.view.View", "v", "",
                        "void"), 109);

    }

    @Override
    public void onClick(View v) {
        // A new join point is made per click from the shared static part, with this popup as both
        // this and target and the clicked view as the argument.
        JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, v);
        ClickFilterAspect aspect = ClickFilterAspect.getAspect();
        Object[] object = {this, v, clickJoinPoint};
        aspect.aroundOnClick(new UnlockPatternClickClosure(object).linkClosureAndJoinPoint(69648));
    }

    static final void handleClick(UnlockPatternPop unlockPatternPop, View v, JoinPoint joinPoint) {
        switch (v.getId()) {
            case R.id.tv_lock:
                // Hides the soft keyboard opened by the password field before verifying.
                KeyboardUtils.hideSoftInput(v);
                unlockPatternPop.verifyPassword();
                break;
            case R.id.tv_lock_option:
                // The button's own label holds the mode. Showing the password-unlock text means
                // the pattern area is visible, so a tap switches to the password area and relabels
                // the button to offer the pattern; any other label switches back.
                if (unlockPatternPop.lockOptionButton.getText().toString().equals(unlockPatternPop.getContext().getString(R.string.login_password_unlock))) {
                    unlockPatternPop.lockOptionButton.setText(R.string.pattern_unlock);
                    unlockPatternPop.patternArea.setVisibility(View.GONE);
                    unlockPatternPop.passwordArea.setVisibility(View.VISIBLE);
                } else {
                    unlockPatternPop.lockOptionButton.setText(unlockPatternPop.getContext().getString(R.string.login_password_unlock));
                    unlockPatternPop.patternArea.setVisibility(View.VISIBLE);
                    unlockPatternPop.passwordArea.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }
}
