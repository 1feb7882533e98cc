/*
 * Builds a dialog from one inflated layout whose header, content area and three-button bar are
 * looked up once in the constructor and kept as fields. The title and button setters record
 * whether a label was given and then recompute visibility, so an unused header or unused buttons
 * collapse with GONE. Clicks on all three buttons go to one shared DialogButtonListener, which
 * reads the listener fields that the button setters store here. Content added through
 * setContentView or addMessageText is appended to the content layout rather than replacing the
 * dialog's own view.
 */
package com.brivirex.controls;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.brivirex.ids.LayoutIds;
import com.brivirex.ids.ResourceIds;
import com.brivirex.ids.StyleIds;

public class CustomDialog extends Dialog {
    /**
     * These flags are set by the title and button setters whenever a non-null label is given, and
     * the visibility updaters read them.
     */
    private boolean hasTitle;
    private boolean hasPositiveText;
    private boolean hasNeutralText;
    private boolean hasNegativeText;
    /**
     * Public, so callers can reach it directly; setContentView and addMessageText both append
     * their views here.
     */
    public LinearLayout contentLayout;
    private View headerView;
    private TextView titleView;
    private ImageView iconView;
    private View buttonBar;
    /**
     * Package-private so DialogButtonListener can compare the clicked view against each of these
     * buttons.
     */
    Button positiveButton;
    Button negativeButton;
    Button neutralButton;
    private View spacer1;
    private View spacer2;
    /**
     * Read by DialogButtonListener at click time; a null listener makes that button close the
     * dialog instead.
     */
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;
    DialogInterface.OnClickListener neutralListener;

    public CustomDialog(Activity activity) {
        // Uses the activity window's context together with the dialog style resource.
        super(activity.getWindow().getContext(), StyleIds.Dialog);
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View dialogView = layoutInflater.inflate(LayoutIds.custom_dialog, null);
        // Calls the superclass version directly because this class overrides setContentView to
        // append into contentLayout, which is still null at this point.
        super.setContentView(dialogView);
        contentLayout = (LinearLayout)dialogView.findViewById(ResourceIds.Content);
        headerView = dialogView.findViewById(ResourceIds.Header);
        titleView = (TextView)dialogView.findViewById(ResourceIds.Title);
        iconView = (ImageView)dialogView.findViewById(ResourceIds.Icon);
        buttonBar = dialogView.findViewById(ResourceIds.ButtonBar);
        // One listener instance serves all three buttons and tells them apart by the clicked view;
        // this dialog is passed as both owner and dialog.
        DialogButtonListener buttonListener = new DialogButtonListener(this, this);
        positiveButton = (Button)dialogView.findViewById(ResourceIds.PositiveButton);
        positiveButton.setOnClickListener(buttonListener);
        negativeButton = (Button)dialogView.findViewById(ResourceIds.NegativeButton);
        negativeButton.setOnClickListener(buttonListener);
        neutralButton = (Button)dialogView.findViewById(ResourceIds.NeutralButton);
        neutralButton.setOnClickListener(buttonListener);
        spacer1 = dialogView.findViewById(ResourceIds.Spacer1);
        spacer2 = dialogView.findViewById(ResourceIds.Spacer2);
        // Every has-flag starts false, so the header and the whole button bar begin hidden until a
        // title or label is set.
        this.updateHeaderVisibility();
        this.updateButtonVisibility();
    }

    private void updateHeaderVisibility() {
        headerView.setVisibility(hasTitle ? View.VISIBLE : View.GONE);
    }

    private void updateButtonVisibility() {
        boolean shouldShowButtonBar = hasNeutralText || hasPositiveText || hasNegativeText;
        buttonBar.setVisibility(shouldShowButtonBar ? View.VISIBLE : View.GONE);
        neutralButton.setVisibility(hasNeutralText ? View.VISIBLE : View.GONE);
        positiveButton.setVisibility(hasPositiveText ? View.VISIBLE : View.GONE);
        negativeButton.setVisibility(hasNegativeText ? View.VISIBLE : View.GONE);
        // spacer1 appears only when both negative and positive are shown, and spacer2 appears only
        // when neutral and at least one other button are shown. Example: with positive and neutral
        // set, spacer1 is GONE and spacer2 is VISIBLE.
        boolean showSpacer1 = hasNegativeText && hasPositiveText;
        spacer1.setVisibility(showSpacer1 ? View.VISIBLE : View.GONE);
        boolean showSpacer2 = hasNeutralText && (hasNegativeText || hasPositiveText);
        spacer2.setVisibility(showSpacer2 ? View.VISIBLE : View.GONE);
    }

    public final void addMessage(int messageResId) {
        // An unknown resource id makes getString throw Resources.NotFoundException.
        addMessageText(this.getContext().getString(messageResId));
    }

    public final void setNeutralButton(int labelResId, DialogInterface.OnClickListener listener) {
        setNeutralButton(this.getContext().getString(labelResId), listener);
    }

    public final void setNeutralButton(CharSequence label, DialogInterface.OnClickListener listener) {
        neutralButton.setText(label);
        neutralListener = listener;
        // A null label hides the button, while an empty string still counts as present and keeps
        // the button visible.
        hasNeutralText = label != null;
        this.updateButtonVisibility();
    }

    public final void addMessageText(String message) {
        LayoutInflater layoutInflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null root, the inflated message layout is attached to contentLayout below any
        // earlier content.
        View messageView = layoutInflater.inflate(LayoutIds.custom_dialog_message, contentLayout);
        TextView messageText = (TextView)messageView.findViewById(ResourceIds.Message);
        messageText.setText(message);
    }

    public final void setNegativeButton(int labelResId, DialogInterface.OnClickListener listener) {
        setNegativeButton(this.getContext().getString(labelResId), listener);
    }

    public final void setNegativeButton(CharSequence label, DialogInterface.OnClickListener listener) {
        negativeButton.setText(label);
        negativeListener = listener;
        hasNegativeText = label != null;
        this.updateButtonVisibility();
    }

    public final void setPositiveButton(int labelResId, DialogInterface.OnClickListener listener) {
        setPositiveButton(this.getContext().getString(labelResId), listener);
    }

    public final void setPositiveButton(CharSequence label, DialogInterface.OnClickListener listener) {
        positiveButton.setText(label);
        positiveListener = listener;
        hasPositiveText = label != null;
        this.updateButtonVisibility();
    }

    @Override
    public void setContentView(View contentView) {
        // Appends to the content area instead of replacing the dialog's view, so repeated calls
        // stack views in call order.
        contentLayout.addView(contentView);
    }

    @Override
    public void setTitle(int titleResId) {
        setTitle(this.getContext().getString(titleResId));
    }

    @Override
    public void setTitle(CharSequence title) {
        // A null title hides the whole header; the text is still passed on, so the title view is
        // cleared.
        hasTitle = title != null;
        titleView.setText(title);
        this.updateHeaderVisibility();
    }
}
