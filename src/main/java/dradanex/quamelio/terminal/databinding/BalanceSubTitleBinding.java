/*
 * Binds the balance_sub_title layout to twenty-three public view fields. inflate builds the tree
 * and passes it to bind, which searches twenty-two required children in a fixed order and stops at
 * the first one absent. bind fills rowItemBody by casting the root instead of searching. Only a
 * complete set reaches the private constructor, so every field of an instance is non-null, and
 * rowItemBody and the private root are one object.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.ui.TintableImageView;

/**
 * Fields are final and set once by the private constructor, so a binding stays tied to the views
 * it was built from.
 */
@SuppressWarnings("unused")
public final class BalanceSubTitleBinding implements ViewBinding {
    /**
     * Returned by getRoot and identical to rowItemBody.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView asset;

    @NonNull
    public final TextView assetAvailable;

    @NonNull
    public final TextView assetAvailableCur;

    @NonNull
    public final TextView assetLocked;

    @NonNull
    public final TextView assetLockedCur;

    @NonNull
    public final TextView assetVolume;

    @NonNull
    public final TextView assetVolumeCur;

    @NonNull
    public final LinearLayout availableBlock;

    @NonNull
    public final LinearLayout availableCurBlock;

    @NonNull
    public final TintableImageView availableIc;

    @NonNull
    public final ImageView imgMore;

    @NonNull
    public final LinearLayout lockedBlock;

    @NonNull
    public final LinearLayout lockedCurBlock;

    @NonNull
    public final TintableImageView lockedCurIc;

    @NonNull
    public final TintableImageView lockedIc;

    @NonNull
    public final LinearLayout nameBlock;

    @NonNull
    public final TintableImageView nameIc;

    /**
     * Not a child view: bind assigns the root itself, so this equals getRoot().
     */
    @NonNull
    public final ConstraintLayout rowItemBody;

    @NonNull
    public final TintableImageView volumeAvailableIc;

    @NonNull
    public final LinearLayout volumeBlock;

    @NonNull
    public final LinearLayout volumeCurBlock;

    @NonNull
    public final TintableImageView volumeCurIc;

    @NonNull
    public final TintableImageView volumeIc;

    /**
     * Only stores references; argument order must match bind's call, since many parameters share a
     * type and a swapped pair would still compile.
     */
    private BalanceSubTitleBinding(@NonNull ConstraintLayout rootView, @NonNull TextView asset,
            @NonNull TextView assetAvailable, @NonNull TextView assetAvailableCur,
            @NonNull TextView assetLocked, @NonNull TextView assetLockedCur,
            @NonNull TextView assetVolume, @NonNull TextView assetVolumeCur,
            @NonNull LinearLayout availableBlock, @NonNull LinearLayout availableCurBlock,
            @NonNull TintableImageView availableIc, @NonNull ImageView imgMore,
            @NonNull LinearLayout lockedBlock, @NonNull LinearLayout lockedCurBlock,
            @NonNull TintableImageView lockedCurIc, @NonNull TintableImageView lockedIc,
            @NonNull LinearLayout nameBlock, @NonNull TintableImageView nameIc,
            @NonNull ConstraintLayout rowItemBody, @NonNull TintableImageView volumeAvailableIc,
            @NonNull LinearLayout volumeBlock, @NonNull LinearLayout volumeCurBlock,
            @NonNull TintableImageView volumeCurIc, @NonNull TintableImageView volumeIc) {
        this.rootView = rootView;
        this.asset = asset;
        this.assetAvailable = assetAvailable;
        this.assetAvailableCur = assetAvailableCur;
        this.assetLocked = assetLocked;
        this.assetLockedCur = assetLockedCur;
        this.assetVolume = assetVolume;
        this.assetVolumeCur = assetVolumeCur;
        this.availableBlock = availableBlock;
        this.availableCurBlock = availableCurBlock;
        this.availableIc = availableIc;
        this.imgMore = imgMore;
        this.lockedBlock = lockedBlock;
        this.lockedCurBlock = lockedCurBlock;
        this.lockedCurIc = lockedCurIc;
        this.lockedIc = lockedIc;
        this.nameBlock = nameBlock;
        this.nameIc = nameIc;
        this.rowItemBody = rowItemBody;
        this.volumeAvailableIc = volumeAvailableIc;
        this.volumeBlock = volumeBlock;
        this.volumeCurBlock = volumeCurBlock;
        this.volumeCurIc = volumeCurIc;
        this.volumeIc = volumeIc;
    }

    /**
     * Narrows the interface's View return type to ConstraintLayout.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BalanceSubTitleBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached with no parent, so the caller must add getRoot() to a container
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BalanceSubTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always false here so the inflater returns this layout's root rather than the parent;
        // attachment, if asked, is done below.
        View root = inflater.inflate(R.layout.balance_sub_title, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true; otherwise this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any View, but the root must be a ConstraintLayout holding all twenty-two children;
     * bind only searches and casts, so it can wrap a view that was inflated elsewhere without
     * inflating again.
     */
    @NonNull
    public static BalanceSubTitleBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the first one missing ends in an exception naming its ID.
        int id;
        // id changes just before each lookup, so whichever lookup fails leaves its own ID behind
        // for the message after the block, and lookups after it are skipped.
        missingId: {
            id = R.id.asset;
            // The generic lookup result is cast to the declared type, so a view found under this
            // ID with another class throws ClassCastException rather than counting as missing.
            TextView asset = ViewBindings.findChildViewById(rootView, id);
            if (asset == null) {
                break missingId;
            }

            id = R.id.asset_available;
            TextView assetAvailable = ViewBindings.findChildViewById(rootView, id);
            if (assetAvailable == null) {
                break missingId;
            }

            id = R.id.asset_available_cur;
            TextView assetAvailableCur = ViewBindings.findChildViewById(rootView, id);
            if (assetAvailableCur == null) {
                break missingId;
            }

            id = R.id.asset_locked;
            TextView assetLocked = ViewBindings.findChildViewById(rootView, id);
            if (assetLocked == null) {
                break missingId;
            }

            id = R.id.asset_locked_cur;
            TextView assetLockedCur = ViewBindings.findChildViewById(rootView, id);
            if (assetLockedCur == null) {
                break missingId;
            }

            id = R.id.asset_volume;
            TextView assetVolume = ViewBindings.findChildViewById(rootView, id);
            if (assetVolume == null) {
                break missingId;
            }

            id = R.id.asset_volume_cur;
            TextView assetVolumeCur = ViewBindings.findChildViewById(rootView, id);
            if (assetVolumeCur == null) {
                break missingId;
            }

            id = R.id.available_block;
            // Must be a LinearLayout or subclass in the layout, by the same cast rule.
            LinearLayout availableBlock = ViewBindings.findChildViewById(rootView, id);
            if (availableBlock == null) {
                break missingId;
            }

            id = R.id.available_cur_block;
            LinearLayout availableCurBlock = ViewBindings.findChildViewById(rootView, id);
            if (availableCurBlock == null) {
                break missingId;
            }

            id = R.id.available_ic;
            // Same type rule: the view under available_ic must be a TintableImageView or subclass.
            TintableImageView availableIc = ViewBindings.findChildViewById(rootView, id);
            if (availableIc == null) {
                break missingId;
            }

            id = R.id.img_more;
            // Any ImageView subclass passes this assignment.
            ImageView imgMore = ViewBindings.findChildViewById(rootView, id);
            if (imgMore == null) {
                break missingId;
            }

            id = R.id.locked_block;
            LinearLayout lockedBlock = ViewBindings.findChildViewById(rootView, id);
            if (lockedBlock == null) {
                break missingId;
            }

            id = R.id.locked_cur_block;
            LinearLayout lockedCurBlock = ViewBindings.findChildViewById(rootView, id);
            if (lockedCurBlock == null) {
                break missingId;
            }

            id = R.id.locked_cur_ic;
            TintableImageView lockedCurIc = ViewBindings.findChildViewById(rootView, id);
            if (lockedCurIc == null) {
                break missingId;
            }

            id = R.id.locked_ic;
            TintableImageView lockedIc = ViewBindings.findChildViewById(rootView, id);
            if (lockedIc == null) {
                break missingId;
            }

            id = R.id.name_block;
            LinearLayout nameBlock = ViewBindings.findChildViewById(rootView, id);
            if (nameBlock == null) {
                break missingId;
            }

            id = R.id.name_ic;
            TintableImageView nameIc = ViewBindings.findChildViewById(rootView, id);
            if (nameIc == null) {
                break missingId;
            }

            // Sits after seventeen lookups and before five, so with a root that is not a
            // ConstraintLayout, an absent child among the first seventeen is still reported by
            // name, and otherwise this cast throws ClassCastException.
            ConstraintLayout rowItemBody = (ConstraintLayout) rootView;

            // The remaining five lookups run only once the root cast above has succeeded.
            id = R.id.volume_available_ic;
            TintableImageView volumeAvailableIc = ViewBindings.findChildViewById(rootView, id);
            if (volumeAvailableIc == null) {
                break missingId;
            }

            id = R.id.volume_block;
            LinearLayout volumeBlock = ViewBindings.findChildViewById(rootView, id);
            if (volumeBlock == null) {
                break missingId;
            }

            id = R.id.volume_cur_block;
            LinearLayout volumeCurBlock = ViewBindings.findChildViewById(rootView, id);
            if (volumeCurBlock == null) {
                break missingId;
            }

            id = R.id.volume_cur_ic;
            TintableImageView volumeCurIc = ViewBindings.findChildViewById(rootView, id);
            if (volumeCurIc == null) {
                break missingId;
            }

            // volume_ic is the last required lookup; passing it means all twenty-two children were
            // found.
            id = R.id.volume_ic;
            TintableImageView volumeIc = ViewBindings.findChildViewById(rootView, id);
            if (volumeIc == null) {
                break missingId;
            }

            // The same cast again, so the private root and rowItemBody refer to one object.
            return new BalanceSubTitleBinding((ConstraintLayout) rootView, asset, assetAvailable,
                    assetAvailableCur, assetLocked, assetLockedCur, assetVolume, assetVolumeCur,
                    availableBlock, availableCurBlock, availableIc, imgMore, lockedBlock,
                    lockedCurBlock, lockedCurIc, lockedIc, nameBlock, nameIc, rowItemBody,
                    volumeAvailableIc, volumeBlock, volumeCurBlock, volumeCurIc, volumeIc);
        }
        // Example: if only volume_ic is absent, all twenty-one earlier lookups pass, id holds
        // R.id.volume_ic, and getResourceName yields a package:id/volume_ic name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as NullPointerException with the resource name appended; callers see it from bind
        // or from either inflate overload.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
