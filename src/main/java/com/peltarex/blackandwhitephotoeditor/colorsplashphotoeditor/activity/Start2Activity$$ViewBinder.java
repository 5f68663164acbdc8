/*
 * Binds six clickable views and two plain views of a Start2Activity, wiring each click to the
 * activity method of the same name. It returns an unbinder that reverses every assignment. bind
 * fills the activity fields and records each clickable view on the InnerUnbinder. unbind later
 * uses those recorded views to drop the listeners before nulling the fields.
 */
package com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.R;

public class Start2Activity$$ViewBinder<T extends Start2Activity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);

        View view;
        // The shared local view is reassigned for each binding. The listeners call methods on
        // target, not on view, so reassigning it does not change earlier handlers.
        view = finder.findRequiredView(source, R.id.card_colorsplash, "field 'card_colorsplash' and method 'colorsplash'");
        target.card_colorsplash = finder.castView(view, R.id.card_colorsplash, "field 'card_colorsplash'");
        unbinder.cardColorsplashView = view;
        // DebouncingOnClickListener ignores a click that arrives right after another, so a double
        // tap does not start the same screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.colorsplash();
            }
        });

        view = finder.findRequiredView(source, R.id.card_splashshare, "field 'card_splashshare' and method 'splashshare'");
        target.card_splashshare = finder.castView(view, R.id.card_splashshare, "field 'card_splashshare'");
        unbinder.cardSplashshareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.splashshare();
            }
        });

        view = finder.findRequiredView(source, R.id.inr_creation, "field 'inr_creation' and method 'inr_creation'");
        target.inr_creation = finder.castView(view, R.id.inr_creation, "field 'inr_creation'");
        unbinder.inrCreationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.inr_creation();
            }
        });

        view = finder.findRequiredView(source, R.id.lnr_tutorial, "field 'lnr_tutorial' and method 'lnr_tutorial'");
        target.lnr_tutorial = finder.castView(view, R.id.lnr_tutorial, "field 'lnr_tutorial'");
        unbinder.lnrTutorialView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.lnr_tutorial();
            }
        });

        view = finder.findRequiredView(source, R.id.lnr_share, "field 'lnr_share' and method 'lnr_share'");
        target.lnr_share = finder.castView(view, R.id.lnr_share, "field 'lnr_share'");
        unbinder.lnrShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.lnr_share();
            }
        });

        view = finder.findRequiredView(source, R.id.lnr_rate, "field 'lnr_rate' and method 'lnr_rate'");
        target.lnr_rate = finder.castView(view, R.id.lnr_rate, "field 'lnr_rate'");
        unbinder.lnrRateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.lnr_rate();
            }
        });

        // ll_banner and DataBind get no listener, so the unbinder keeps no reference to their
        // views and only clears the fields.
        target.ll_banner = finder.castView(finder.findRequiredView(source, R.id.ll_banner, "field 'll_banner'"), R.id.ll_banner, "field 'll_banner'");
        target.DataBind = finder.castView(finder.findRequiredView(source, R.id.DataBind, "field 'DataBind'"), R.id.DataBind, "field 'DataBind'");
        return unbinder;
    }

    /**
     * Overridable factory, so a subclass binder can supply an unbinder that clears extra bindings.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends Start2Activity> implements Unbinder {

        private T target;
        /**
         * One saved view for each listener set in bind. All are non-null once bind returns, which
         * unbind(T) relies on.
         */
        View cardColorsplashView;
        View cardSplashshareView;
        View inrCreationView;
        View lnrTutorialView;
        View lnrShareView;
        View lnrRateView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Guards against a second unbind: target becomes null only after the first pass, so
            // repeating it throws instead of touching the views again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            // The anonymous listeners hold target, so detaching them removes that reference from
            // the views as well as clearing the field.
            cardColorsplashView.setOnClickListener(null);
            target.card_colorsplash = null;
            cardSplashshareView.setOnClickListener(null);
            target.card_splashshare = null;
            inrCreationView.setOnClickListener(null);
            target.inr_creation = null;
            lnrTutorialView.setOnClickListener(null);
            target.lnr_tutorial = null;
            lnrShareView.setOnClickListener(null);
            target.lnr_share = null;
            lnrRateView.setOnClickListener(null);
            target.lnr_rate = null;
            target.ll_banner = null;
            target.DataBind = null;
        }
    }
}
