/*
 * Shows a user's impression counts across six traits, and lets the viewer submit an anonymous
 * multi-choice evaluation of that user or report them. The constructor labels both the count rows
 * and the checkboxes from one gender-dependent string array. bindEvaluation then resets the popup
 * to display mode and fills in the counts from an Evaluation. The first tap on the comment button
 * switches to option-select mode, and the next tap sends the checked traits as a map to the
 * OnCommentActionListener. Comment and report clicks go through ClickFilterAspect and reach
 * handleClick. The close icon uses MyCommentsCloseClickListener.
 */
package org.lornelia.MIAN.view;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.noober.background.view.BLCheckBox;
import com.noober.background.view.BLTextView;
import com.sk.weichat.bean.User;
import com.sk.weichat.util.DensityUtil;
import com.sk.weichat.util.ToastUtil;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.bean.Evaluation;
import org.lornelia.MIAN.util.ClickFilterAspect;

public class MyCommentsPopupWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Built once by the static initializer and shared by every instance; onClick wraps it in a new
     * JoinPoint for each click.
     */
    private static JoinPoint.StaticPart joinPoint = null;

    static {
        initJoinPoints();
    }

    private Context context;

    private OnCommentActionListener listener;
    private User user;
    private Evaluation evaluation;
    /**
     * In read-only mode the constructor leaves the title at its layout text, and leaves the
     * comment and report buttons at their layout visibility.
     */
    private boolean isReadOnly;

    private ImageView closeButton;
    private BLTextView courtesyPercent;
    private TextView courtesyTitle;
    private BLTextView funnyPercent;
    private TextView funnyTitle;
    private BLTextView liberalityPercent;
    private TextView liberalityTitle;
    private BLTextView straightforwardPercent;
    private TextView straightforwardTitle;
    private BLTextView coolPercent;
    private TextView coolTitle;
    private TextView unfriendlyPercent, unfriendlyTitle;

    private TextView titleText;

    /**
     * After bindEvaluation only commentsLayout is visible; handleClick reads optionLayout's
     * visibility to tell display mode from select mode.
     */
    private LinearLayout commentsLayout;// 评论容器
    private LinearLayout optionLayout;// 评论selector容器
    private BLCheckBox courtesyOption;
    private BLCheckBox funnyOption;
    private BLCheckBox liberalityOption;
    private BLCheckBox straightforwardOption;
    private BLCheckBox coolOption;
    private BLCheckBox unfriendlyOption;
    private BLTextView commentButton;
    private TextView reportButton;

    public MyCommentsPopupWindow(Context context, User user, boolean readOnly) {
        super(context);

        this.context = context;
        this.user = user;
        this.isReadOnly = readOnly;
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_my_comments, null);
        setContentView(view);

        setWidth(DensityUtil.dp2px(context, 300));
        setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.Buttom_Popwindow);
        // A zero ColorDrawable is fully transparent, so only the layout's own background is drawn.
        setBackgroundDrawable(new ColorDrawable(0));

        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                // The cast requires the constructor's context to be an Activity, or dismissing
                // throws ClassCastException.
                setWindowAlpha((Activity) context, 1.0f); // 完全不透明
            }
        });

        closeButton = view.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new MyCommentsCloseClickListener(this));

        courtesyPercent = view.findViewById(R.id.tv_courtesy_score);
        courtesyTitle = view.findViewById(R.id.tv_courtesy_title);
        funnyPercent = view.findViewById(R.id.tv_funny_score);
        funnyTitle = view.findViewById(R.id.tv_funny_title);
        liberalityPercent = view.findViewById(R.id.tv_liberality_score);
        liberalityTitle = view.findViewById(R.id.tv_liberality_title);
        straightforwardPercent = view.findViewById(R.id.tv_straightforward_score);
        straightforwardTitle = view.findViewById(R.id.tv_straightforward_title);
        coolPercent = view.findViewById(R.id.tv_cool_score);
        coolTitle = view.findViewById(R.id.tv_cool_title);
        unfriendlyPercent = view.findViewById(R.id.tv_unfriendly_score);
        unfriendlyTitle = view.findViewById(R.id.tv_unfriendly_title);

        titleText = view.findViewById(R.id.tv_title);

        commentsLayout = view.findViewById(R.id.ll_show_comment);
        optionLayout = view.findViewById(R.id.ll_select_comment_option);
        courtesyOption = view.findViewById(R.id.cb_courtesy_score);
        funnyOption = view.findViewById(R.id.cb_funny_score);
        liberalityOption = view.findViewById(R.id.cb_liberality_score);
        straightforwardOption = view.findViewById(R.id.cb_straightforward_score);

        coolOption = view.findViewById(R.id.cb_cool_score);
        unfriendlyOption = view.findViewById(R.id.cb_unfriendly_score);
        commentButton = view.findViewById(R.id.tv_comment);
        commentButton.setOnClickListener(this);
        reportButton = view.findViewById(R.id.tv_report);
        reportButton.setOnClickListener(this);

        String[] texts;
        // A sex value of 0 picks impression_woman and later "her"; every other value picks
        // impression_man and "him".
        if (user.getSex() == 0) {
            texts = context.getResources().getStringArray(R.array.impression_woman);
        } else {
            texts = context.getResources().getStringArray(R.array.impression_man);
        }

        if (!readOnly) {
            titleText.setText(String.format(
                    context.getString(R.string.s_true_assessment),
                    context.getString(user.getSex() == 0 ? R.string.her : R.string.him)
            ));
        }
        // Indices 0 to 5 label the courtesy, funny, liberality, straightforward, cool and
        // unfriendly rows in that order, so the array needs at least six entries or this throws
        // ArrayIndexOutOfBoundsException.
        courtesyTitle.setText(texts[0]);
        funnyTitle.setText(texts[1]);
        liberalityTitle.setText(texts[2]);
        straightforwardTitle.setText(texts[3]);
        coolTitle.setText(texts[4]);
        unfriendlyTitle.setText(texts[5]);

        // The checkboxes reuse the same six labels, so each option lines up with the count row it
        // updates.
        courtesyOption.setText(texts[0]);
        funnyOption.setText(texts[1]);
        liberalityOption.setText(texts[2]);
        straightforwardOption.setText(texts[3]);
        coolOption.setText(texts[4]);
        unfriendlyOption.setText(texts[5]);

        if (!readOnly) {
            commentButton.setVisibility(View.VISIBLE);
            reportButton.setVisibility(View.VISIBLE);
        }
    }

    private static void initJoinPoints() {
        final Factory factory = new Factory("MyCommentsPopupWindow.java",
                MyCommentsPopupWindow.class);
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "org.lornelia.MIAN.view.MyCommentsPopupWindow",
                        "android.view.View", "v", "", "void"),
                188);
    }

    /**
     * 提交评论
     * 
     */
    private void submit() {
        // An empty selection only shows a toast, so at least one of the six boxes must be checked
        // to submit.
        if (!courtesyOption.isChecked() && !funnyOption.isChecked() && !liberalityOption.isChecked()
                && !straightforwardOption.isChecked() && !coolOption.isChecked() && !unfriendlyOption.isChecked()) {
            ToastUtil.showToast(
                    context,
                    context.getString(R.string.please_select_your_evaluation_multiple_choices_are_allowed)
            );
            return;
        }

        // With no listener set, a valid selection does nothing.
        if (listener != null) {
            HashMap<String, String> map = new HashMap<String, String>();
            // Each trait is sent as "1" or "0"; for example, checking only funny and cool gives
            // funny=1 and cool=1, the other four keys =0, plus toUserId.
            map.put("toUserId", user.getUserId());
            map.put("courtesy", courtesyOption.isChecked() ? "1" : "0");
            map.put("funny", funnyOption.isChecked() ? "1" : "0");
            map.put("liberality", liberalityOption.isChecked() ? "1" : "0");
            map.put("straightforward", straightforwardOption.isChecked() ? "1" : "0");
            map.put("cool", coolOption.isChecked() ? "1" : "0");
            map.put("unfriendly", unfriendlyOption.isChecked() ? "1" : "0");

            // submit itself does not dismiss the popup or reset the checkboxes.
            listener.onSubmit(map);
        }
    }

    @Override
    public void onClick(final View v) {
        final JoinPoint jp = Factory.makeJP(joinPoint, this, this, v);
        final ClickFilterAspect clickFilterAspect = ClickFilterAspect.getAspect();
        Object[] args = { this, v, jp };
        // The array holds this popup, the clicked view and the join point for
        // MyCommentsClickClosure; handleClick is reached only through that closure.
        clickFilterAspect.aroundOnClick(new MyCommentsClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    /**
     * The comment button works in two stages. If getIsEva() is 1, it only shows a toast. Otherwise
     * a tap in display mode shows the options and relabels the button to submit, and a tap in
     * select mode calls submit. bindEvaluation must have run before the button is tapped, because
     * evaluation is read here.
     */
    static final void handleClick(MyCommentsPopupWindow popup, View v, JoinPoint joinPoint) {
        switch (v.getId()) {
            case R.id.tv_comment:
                if (popup.evaluation.getIsEva() == 1) {
                    ToastUtil.showToast(popup.context, popup.context.getString(R.string.have_evaluated_it));
                } else {
                    if (popup.optionLayout.getVisibility() == View.GONE) {
                        popup.titleText.setText(popup.context.getString(R.string.anonymous_evaluation));
                        popup.commentButton.setText(popup.context.getString(R.string.submit));
                        popup.optionLayout.setVisibility(View.VISIBLE);
                        popup.commentsLayout.setVisibility(View.GONE);
                    } else {
                        popup.submit();
                    }
                }
                break;
            case R.id.tv_report:
                // Without a listener, report does nothing; with one, the popup is dismissed before
                // onReport is called.
                if (popup.listener != null) {
                    popup.dismiss();
                    popup.listener.onReport();
                }
                break;
        }
    }

    /**
     * Sets the host window's alpha and marks it dim-behind; in this class it is called only from
     * the dismiss listener, with 1.0.
     */
    public void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    public void setActionListener(OnCommentActionListener listener) {
        this.listener = listener;
    }

    /**
     * Every call returns the popup to display mode: the title is restored when not read-only, all
     * six boxes are unchecked and the option layout is hidden. Rebinding after a half-finished
     * selection therefore starts fresh.
     */
    public void bindEvaluation(Evaluation evaluation) {
        this.evaluation = evaluation;

        if (!isReadOnly) {
            titleText.setText(String.format(
                    context.getString(R.string.s_true_assessment),
                    context.getString(user.getSex() == 0 ? R.string.her : R.string.him)
            ));
        }

        // Undoes the submit label that handleClick sets when it enters select mode.
        commentButton.setText(R.string.anonymous_evaluation);

        courtesyOption.setChecked(false);
        funnyOption.setChecked(false);
        liberalityOption.setChecked(false);
        straightforwardOption.setChecked(false);
        coolOption.setChecked(false);
        unfriendlyOption.setChecked(false);

        optionLayout.setVisibility(View.GONE);
        commentsLayout.setVisibility(View.VISIBLE);

        // Each count is shown as text, and its view is marked selected only when the count is
        // positive; for example, 3 shows "3" selected, while 0 shows "0" unselected.
        courtesyPercent.setText(String.valueOf(evaluation.getCourtesy()));
        courtesyPercent.setSelected(evaluation.getCourtesy() > 0);

        funnyPercent.setText(String.valueOf(evaluation.getFunny()));
        funnyPercent.setSelected(evaluation.getFunny() > 0);

        liberalityPercent.setText(String.valueOf(evaluation.getLiberality()));
        liberalityPercent.setSelected(evaluation.getLiberality() > 0);

        straightforwardPercent.setText(String.valueOf(evaluation.getStraightforward()));
        straightforwardPercent.setSelected(evaluation.getStraightforward() > 0);

        coolPercent.setText(String.valueOf(evaluation.getCool()));
        coolPercent.setSelected(evaluation.getCool() > 0);

        unfriendlyPercent.setText(String.valueOf(evaluation.getUnfriendly()));
        unfriendlyPercent.setSelected(evaluation.getUnfriendly() > 0);
    }

    /**
     * onSubmit receives toUserId plus six "0"/"1" trait flags from submit; onReport is called
     * after the popup has been dismissed.
     */
    public interface OnCommentActionListener {
        void onSubmit(HashMap<String, String> map);

        void onReport();
    }
}
