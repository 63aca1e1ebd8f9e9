/*
 * Shows an alert dialog with a checkbox and passes the checkbox state to the listener. Setters are
 * chained before showing, and onViewCreated fills the title, messages, buttons and checkbox from
 * the stored fields. The done and cancel buttons pass the checkbox state to listeners that
 * implement OnAlertClickListenerCheckBox and call the plain methods otherwise. The checked state
 * is saved in the Bundle under "isCheck" and read back from the same key.
 */
package quamelio.terminal.common.alert.dialogs;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fxopen.mobile.trader.R;

import java.io.Serializable;

import quamelio.terminal5.helper.ExtensionsKt;

public class AlertCheckBox extends Alert {

    protected boolean isCheck = false;
    /**
     * -1 means no resource id was given, so the layout's own checkbox text stays.
     */
    protected int checkBoxText = -1;

    /**
     * Adds the checkbox to the base holder's views; code below casts holder to this type to reach
     * it.
     */
    class AlertHolderCheckBox extends AlertHolder {
            CheckBox checkBox;

            public AlertHolderCheckBox(View root) {
                super(root);
                checkBox = root.findViewById(R.id.checkbox);
            }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull
                             LayoutInflater inflater,
                             @Nullable
                             ViewGroup container,
                             @Nullable
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.alert_dlg_checkbox, container);
    }

    /**
     * Starting checkbox state, applied at the end of onViewCreated.
     */
    public AlertCheckBox setChecked(boolean check) {
        this.isCheck = check;
        return this;
    }

    public AlertCheckBox setCheckBoxText(int text) {
        this.checkBoxText = text;
        return this;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        load(savedInstanceState);

        // Replaces the holder with the checkbox variant so the casts in the click handlers below
        // succeed.
        holder = new AlertHolderCheckBox(view);

        // With isOne set only the done button is shown, so no cancel handler is attached.
        if (isOne) {
            holder.cancel.setVisibility(View.GONE);
        } else {
            if (leftButton != -1) {
                holder.cancel.setText(leftButton);
            }

            ExtensionsKt.setOnSafeClickListener(holder.cancel, it -> {
                if (listener != null) {
                    // Listeners of the checkbox interface get the state the checkbox has at the
                    // moment of the click, not the starting isCheck.
                    if ( listener instanceof OnAlertClickListenerCheckBox) {
                        ((OnAlertClickListenerCheckBox) listener).cancel(((AlertHolderCheckBox) holder).checkBox.isChecked());
                    } else {
                        listener.cancel();
                    }
                }
                dismiss();
                return null;
            });
        }

        if (rightButton != -1) {
            holder.done.setText(rightButton);
        }

        ExtensionsKt.setOnSafeClickListener(holder.done, it -> {
            if (listener != null) {
                if ( listener instanceof OnAlertClickListenerCheckBox) {
                    ((OnAlertClickListenerCheckBox) listener).done(((AlertHolderCheckBox) holder).checkBox.isChecked());
                } else {
                    listener.done();
                }
            }
            dismiss();
            return null;
        });

        // A title of -1 falls back to the string field titleS; any other value is used as a string
        // resource id. The two message blocks below follow the same rule.
        if (title == -1) {
            holder.title.setText(titleS);
        } else {
            holder.title.setText(title);
        }

        if (titleMessage == -1) {
            holder.titleMessage.setText(titleMessageS);
        } else {
            holder.titleMessage.setText(titleMessage);
        }

        if (messageResId == -1) {
            holder.message.setText(messageS);
        } else {
            holder.message.setText(messageResId);
        }

        if (checkBoxText != -1) {
            ((AlertHolderCheckBox) holder).checkBox.setText(checkBoxText);
        }
        ((AlertHolderCheckBox) holder).checkBox.setChecked(isCheck);

        holder.message.setMovementMethod(new ScrollingMovementMethod());

        // The close button calls only the no-argument cancel, and skips it when isSimpleClose is
        // set; the dialog is dismissed either way.
        ExtensionsKt.setOnSafeClickListener(holder.close, it -> {
            if (listener != null && !isSimpleClose) {
                listener.cancel();
            }
            dismiss();
            return null;
        });
    }

    @Override
    protected void loadValues(Bundle saved) {
        super.loadValues(saved);
        isCheck = saved.getBoolean("isCheck", isCheck);
    }

    @Override
    protected void saveAllValues(Bundle outState) {
        super.saveAllValues(outState);
        // Copies the live checkbox state into isCheck before saving; the instanceof check is false
        // while holder is null or still the base type, and isCheck is then saved as is.
        if (holder instanceof AlertHolderCheckBox) {
            isCheck = ((AlertHolderCheckBox) holder).checkBox.isChecked();
        }
        outState.putBoolean("isCheck", isCheck);
    }

    @Override
    public void onPause() {
        // Dismisses the dialog whenever the host pauses, so it is not left open across a pause.
        dismiss();
        super.onPause();
    }

    public interface OnAlertClickListenerCheckBox extends Serializable, OnAlertClickListener {
        void done(boolean isChecked);
        void cancel(boolean isChecked);
    }
}
