/*
 * Binds ApplicationActivity's annotated view fields to views looked up by id, and clears those
 * fields on unbind. The one-argument constructor searches the activity window's decor view. The
 * two-argument constructor searches whatever root view it is given.
 */
package com.renletro.educationcloud.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renletro.common.widget.MyWebView;
import com.renletro.educationcloud.R;

public class ApplicationActivity_ViewBinding implements Unbinder {
  private ApplicationActivity target;

  @UiThread
  public ApplicationActivity_ViewBinding(ApplicationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplicationActivity_ViewBinding(ApplicationActivity target, View source) {
    this.target = target;

    // Each lookup is required. A missing view or a view of the wrong class fails here, with the
    // quoted field name used in the error message.
    target.contanier = Utils.findRequiredViewAsType(source, R.id.application_contanier, "field 'contanier'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.application_toolbar, "field 'toolbar'", Toolbar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.application_progress, "field 'progressBar'", ProgressBar.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.application_title, "field 'textView'", TextView.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.application_close, "field 'btnClose'", ImageButton.class);
    target.closeContainer = Utils.findRequiredViewAsType(source, R.id.application_close_container, "field 'closeContainer'", LinearLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.application_webview, "field 'webView'", MyWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplicationActivity target = this.target;
    // Unbinding works once. The target is cleared before the fields, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field releases the activity's references to its views; after this,
    // onDestroy's null check skips the web view.
    target.contanier = null;
    target.toolbar = null;
    target.progressBar = null;
    target.textView = null;
    target.btnClose = null;
    target.closeContainer = null;
    target.webView = null;
  }
}
