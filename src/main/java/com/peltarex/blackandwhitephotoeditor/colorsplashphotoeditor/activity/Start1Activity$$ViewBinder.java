/*
 * Binds the txt_start view of a Start1Activity and routes its clicks to onClickStart, returning an
 * unbinder that later detaches the listener and clears the field.
 */
package com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.R;

public class Start1Activity$$ViewBinder<T extends Start1Activity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);

        View view;
        view = finder.findRequiredView(source, R.id.txt_start, "field 'txt_start' and method 'onClickStart'");
        target.txt_start = finder.castView(view, R.id.txt_start, "field 'txt_start'");
        // Kept on the unbinder so unbind can remove the listener from the same view after the
        // activity field is cleared.
        unbinder.txtStartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickStart();
            }
        });
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends Start1Activity> implements Unbinder {

        private T target;
        View txtStartView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second call throws, because target becomes null only after the first unbind
            // completes.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            txtStartView.setOnClickListener(null);
            target.txt_start = null;
        }
    }
}
