/*
 * Caps how many labels SelectLabelActivity lets the user tick. By the time onItemClick runs, the
 * list has already toggled the tapped row. onItemClickAroundBody counts the checked rows; if there
 * are more than MAX_LABELS, it unticks the row just tapped and shows a toast. The tap goes through
 * ClickFilterAspect in a SelectLabelItemClickClosure, whose state order must match the array built
 * here.
 */
package com.sk.weichat.ui.me;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sk.weichat.util.ToastUtil;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.util.ClickFilterAspect;

/**
 * A label row, which the list has just checked or unchecked: more than MAX_LABELS are refused.
 */
class SelectLabelItemClickListener implements AdapterView.OnItemClickListener {
    private static JoinPoint.StaticPart joinPoint;

    final SelectLabelActivity activity;

    SelectLabelItemClickListener(SelectLabelActivity activity) {
        this.activity = activity;
    }

    static {
        Factory factory = new Factory("SelectLabelActivity.java", SelectLabelItemClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick",
                "com.sk.weichat.ui.me.SelectLabelItemClickListener", "android.widget.AdapterView:android.view.View:int:long",
                "parent:view:position:id", "", "void"), 70);
    }

    // The item click runs onItemClickAroundBody through the click-filter aspect.
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object[] args = {parent, view, Conversions.intObject(position), Conversions.longObject(id)};
        JoinPoint jp = Factory.makeJP(joinPoint, this, this, args);
        ClickFilterAspect.getAspect().aroundOnClick(new SelectLabelItemClickClosure(new Object[]{this, parent, view, args[2], args[3], jp})
                .linkClosureAndJoinPoint(69648));
    }

    static final void onItemClickAroundBody(SelectLabelItemClickListener listener, AdapterView parent, View view, int position, long id,
                                            JoinPoint joinPoint) {
        // The cast needs parent to be a ListView, as SelectLabelActivity's list is.
        ListView list = (ListView) parent;
        // With MAX_LABELS 3, three rows are ticked and the user taps a fourth: the count becomes
        // 4, so that row is unticked again. Tapping a ticked row lowers the count and never trips
        // this.
        if (list.getCheckedItemCount() > SelectLabelActivity.MAX_LABELS) {
            list.setItemChecked(position, false);
            SelectLabelActivity activity = listener.activity;
            ToastUtil.showToast(activity, activity.getString(R.string.too_many_labels, SelectLabelActivity.MAX_LABELS));
        }
    }
}
