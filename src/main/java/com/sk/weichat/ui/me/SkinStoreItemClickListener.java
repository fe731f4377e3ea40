/*
 * Applies the skin tapped in SkinStore's list, routed through ClickFilterAspect. onItemClick packs
 * the listener, the four click arguments and a join point into a SkinStoreItemClickClosure for
 * aroundOnClick. onSkinSelected, reached through that closure, records the choice on SkinStore,
 * applies it, redraws the list and shows a dialog whose action is a RestartMainListener.
 */
package com.sk.weichat.ui.me;

import android.view.View;
import android.widget.AdapterView;

import com.sk.weichat.util.SkinHelper;
import com.sk.weichat.view.ActionDialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.JoinPoint.StaticPart;

import org.lornelia.MIAN.R;
import org.lornelia.MIAN.util.ClickFilterAspect;

/**
 * Handles taps on skin rows. The selection logic runs as onSkinSelected, through the click-filter
 * aspect.
 */
class SkinStoreItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Assigned by initJoinPoint from the static block, so every onItemClick finds it set.
     */
    private static StaticPart joinPoint;

    final SkinStore skinStore;

    SkinStoreItemClickListener(SkinStore skinStore) {
        this.skinStore = skinStore;
    }

    /**
     * position and id are boxed with Conversions because the closure state is an Object array; the
     * join point gets the same four arguments in an array of their own.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the item click body runs through the click-filter aspect
        SkinStoreItemClickClosure closure = new SkinStoreItemClickClosure(new Object[]{this, parent, view, org.aspectj.runtime.internal.Conversions.intObject(position), org.aspectj.runtime.internal.Conversions.longObject(id), org.aspectj.runtime.reflect.Factory.makeJP(joinPoint, this, this, new Object[]{parent, view, org.aspectj.runtime.internal.Conversions.intObject(position), org.aspectj.runtime.internal.Conversions.longObject(id)})});
        ClickFilterAspect aspect = ClickFilterAspect.getAspect();
        aspect.aroundOnClick(closure.linkClosureAndJoinPoint(69648));
    }

    /**
     * Every SkinStore field used here must already be set: skinList and listAdapter are read,
     * while selectedSkin and confirmDialog are written.
     */
    final static void onSkinSelected(SkinStoreItemClickListener _this, AdapterView parent, View view, int position, long id, JoinPoint joinPoint) {
        // position indexes skinList directly, so no header rows may shift the list positions.
        _this.skinStore.selectedSkin = _this.skinStore.skinList.get(position);
        // The skin is applied before the dialog appears, so it takes effect even if the restart is
        // never confirmed.
        SkinHelper.setSkin(_this.skinStore, _this.skinStore.selectedSkin);
        // Redraws the rows so the check mark moves to the new selectedSkin.
        _this.skinStore.listAdapter.notifyDataSetInvalidated();
        // A new dialog is built on every tap and replaces the earlier reference.
        _this.skinStore.confirmDialog = new ActionDialog(_this.skinStore);
        // The tip's action is a RestartMainListener holding this listener, so it reaches the same
        // SkinStore.
        _this.skinStore.confirmDialog.setTip(_this.skinStore.getString(R.string.tip_change_skin_success), new RestartMainListener(_this));
        _this.skinStore.confirmDialog.show();
    }

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("SkinStore.java", SkinStoreItemClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.sk.weichat.ui.me.SkinStore$2", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 75);
    }

}
