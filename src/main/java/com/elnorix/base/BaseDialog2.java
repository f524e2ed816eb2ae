/*
 * Base for MVP dialogs. The constructor inflates the subclass layout, passes its root to initView,
 * then creates the presenter and attaches this dialog to it as the view.
 */
package com.elnorix.base;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.elnorix.util.widget.ViewHolder;

/**
 * MVP对话框基类：加载布局、初始化视图，并创建与本视图关联的Presenter
 */
public abstract class BaseDialog2<V, P extends BasePresenter<V>> extends Dialog {

    protected P presenter;

    @SuppressWarnings("unchecked")
    protected BaseDialog2(Context context, int themeResId) {
        super(context, themeResId);
        // getLayoutId, initView and createPresenter run from this super constructor, before the
        // subclass's field initializers.
        View contentView = LayoutInflater.from(getViewContext()).inflate(getLayoutId(), null);
        setContentView(contentView);
        initView(new ViewHolder(contentView));
        presenter = createPresenter();
        // Unchecked cast: the subclass must implement V.
        presenter.attachView((V) this);
    }

    protected abstract P createPresenter();

    protected abstract void initView(ViewHolder vh);

    protected abstract int getLayoutId();

    public Context getViewContext() {
        return getContext();
    }

    public void dismissDiglogView() {
        dismiss();
    }
}
