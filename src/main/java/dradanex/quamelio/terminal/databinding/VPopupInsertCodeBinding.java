package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

/**
 * A binding class for the layout file {@code v_popup_insert_code.xml}. This class simplifies
 * interaction with the views in this layout.
 *
 * <p>The layout consists of:
 * <ul>
 *   <li>A root {@link LinearLayout} component.</li>
 *   <li>A {@link TextView} for displaying a code.</li>
 *   <li>A {@link TextView} for displaying a note.</li>
 * </ul>
 */
public final class VPopupInsertCodeBinding implements ViewBinding {

    /**
     * The root view of the layout file {@code v_popup_insert_code.xml}.
     * Represents the outermost container in the hierarchy.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The root {@link LinearLayout}, which also serves as the container
     * for the popup's components in this layout.
     */
    @NonNull
    public final LinearLayout llPopup;

    /**
     * A {@link TextView} that displays the code in the popup.
     */
    @NonNull
    public final TextView popupCode;

    /**
     * The {@link TextView} widget in the popup that displays a note.
     */
    @NonNull
    public final TextView popupNote;

    /**
     * Private constructor for the {@code VPopupInsertCodeBinding} class.
     * It binds the root view and all interacting UI elements in
     * the layout. The constructor is used internally to initialize
     * the binding object with the root view and the found child views.
     *
     * @param rootView The root {@link LinearLayout} holding all child views.
     * @param llPopup The {@link LinearLayout} for the popup container.
     * @param popupCode The {@link TextView} component that displays the popup code.
     * @param popupNote The {@link TextView} component that displays the popup note.
     */
    private VPopupInsertCodeBinding(
            @NonNull LinearLayout rootView,
            @NonNull LinearLayout llPopup,
            @NonNull TextView popupCode,
            @NonNull TextView popupNote
    ) {
        this.rootView = rootView;
        this.llPopup = llPopup;
        this.popupCode = popupCode;
        this.popupNote = popupNote;
    }

    /**
     * Returns the root view of this binding, which is a {@link LinearLayout}.
     *
     * @return The root {@link LinearLayout}.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates the layout and binds its views.
     *
     * @param inflater The LayoutInflater object for the xml file.
     * @return A new instance of VPopupInsertCodeBinding.
     * @throws NullPointerException if the inflater is null.
     */
    @NonNull
    public static VPopupInsertCodeBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout_* attributes on the XML root produce no LayoutParams, and the
        // caller must supply them.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout and binds its views.
     *
     * @param inflater The LayoutInflater object for the xml file.
     * @param parent The parent ViewGroup to which the inflated view may be attached.
     * @param attachToParent Whether the inflated view should be attached to the parent
     * @return A new instance of VPopupInsertCodeBinding.
     * @throws NullPointerException if the inflater is null.
     */
    @NonNull
    public static VPopupInsertCodeBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The parent is passed only so the root gets LayoutParams from it. Attaching is done by
        // addView below, so bind always receives the layout root and never the parent.
        View root = inflater.inflate(R.layout.v_popup_insert_code, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true. A null parent then throws
            // NullPointerException after inflation.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the provided root view after the layout has been successfully inflated.
     *
     * @param rootView The root view of the layout.
     * @return A new instance of VPopupInsertCodeBinding.
     * @throws NullPointerException if the root view is null.
     */
    @NonNull
    public static VPopupInsertCodeBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The root is cast before either child is looked up. A root that is not a LinearLayout
            // throws ClassCastException here even if popupCode and popupNote are present. No id is
            // set because the root cannot be missing.
            LinearLayout llPopup = (LinearLayout) rootView;

            // id must be assigned before each lookup so that a failure reports this view and not
            // the previous one.
            id = R.id.popupCode;
            TextView popupCode = ViewBindings.findChildViewById(rootView, id);
            if (popupCode == null) {
                break missingId;
            }

            id = R.id.popupNote;
            TextView popupNote = ViewBindings.findChildViewById(rootView, id);
            if (popupNote == null) {
                break missingId;
            }

            // llPopup and the root are the same object, cast twice, so both fields refer to one
            // LinearLayout.
            return new VPopupInsertCodeBinding((LinearLayout) rootView, llPopup, popupCode, popupNote);
        }
        // Reached only through a break. The message can therefore only name popupCode or
        // popupNote, with popupCode reported when both are missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
