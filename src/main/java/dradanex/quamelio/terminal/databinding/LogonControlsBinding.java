/*
 * Wraps the view tree built from the logon_controls layout so callers reach its views through
 * typed fields instead of repeated id lookups. Control runs from either inflate method, which
 * builds the tree from the layout resource, into bind, which searches that tree for each id in a
 * fixed order and hands the results to the private constructor. If a required view cannot be
 * found, bind stops with a NullPointerException naming its id, so an instance exists only when all
 * required views are present. Six fields marked @Nullable come from lookups that are never checked
 * and may hold null; every field is final and set once.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.ui.TextureConstraintLayout;
import quamelio.terminal.common.ui.TintableImageView;
import quamelio.terminal.common.ui.UnderlineContainer;

/**
 * Each instance is tied to one view tree. Its fields are public and final, so callers read views
 * directly and cannot swap them. Because it implements ViewBinding, generic code can reach the
 * tree through getRoot alone.
 */
public final class LogonControlsBinding implements ViewBinding {
  /**
   * Private and returned only by getRoot; it is the same object passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView appVersionLine;

  /**
   * May be null: bind stores the lookup result for brand_logo_layout without testing it, so
   * callers must check before use.
   */
  @Nullable
  public final TextureConstraintLayout brandLogoLayout;

  @NonNull
  public final AppCompatButton btnCabinetLoginByCreds;

  @NonNull
  public final MaterialButton btnEwallet;

  @NonNull
  public final AppCompatButton btnOpenAccounts;

  @NonNull
  public final AppCompatButton btnQrCode;

  @NonNull
  public final MaterialButton btnQuamelio;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final MaterialButtonToggleGroup buttonsTypeApiAccounts;

  @NonNull
  public final LinearLayout cabinetFields;

  @NonNull
  public final CheckBox chRememberMe;

  @NonNull
  public final TintableImageView chooseServerBtn;

  @NonNull
  public final ConstraintLayout clControlsCabinetBound;

  @NonNull
  public final ConstraintLayout clControlsCabinetNotBound;

  @NonNull
  public final ConstraintLayout clControlsQuameLioTab;

  @NonNull
  public final ConstraintLayout clTabButtonsControl;

  @NonNull
  public final UnderlineContainer conPassword;

  @NonNull
  public final UnderlineContainer conServerName;

  @NonNull
  public final UnderlineContainer conUsername;

  @NonNull
  public final ConstraintLayout controls;

  @NonNull
  public final TextView copyrightLine;

  @NonNull
  public final TintableImageView debug;

  @NonNull
  public final EditText edPassword;

  @NonNull
  public final EditText edUsername;

  @NonNull
  public final UnderlineContainer ewalletConServerName;

  @NonNull
  public final UnderlineContainer ewalletConUsername;

  @NonNull
  public final EditText ewalletEdUsername;

  @NonNull
  public final EditText ewalletServerName;

  @NonNull
  public final RelativeLayout ewalletServerNameLine;

  @NonNull
  public final ImageView eye;

  /**
   * This guideline, guidelineV030, guidelineV070 and guidline1 are optional and may be null, while
   * bind requires guidelineV050 and guidelineV0502.
   */
  @Nullable
  public final Guideline guidelineH030;

  @Nullable
  public final Guideline guidelineV030;

  @NonNull
  public final Guideline guidelineV050;

  @NonNull
  public final Guideline guidelineV0502;

  @Nullable
  public final Guideline guidelineV070;

  @Nullable
  public final Guideline guidline1;

  @NonNull
  public final TintableImageView lang;

  /**
   * Optional like brandLogoLayout; null when the lookup for linearLayout2 finds nothing.
   */
  @Nullable
  public final LinearLayout linearLayout2;

  @NonNull
  public final AppCompatButton login;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView privacyPolicyLine;

  @NonNull
  public final ProgressBar progressCircular;

  @NonNull
  public final TintableImageView qrCode;

  @NonNull
  public final RelativeLayout rlPasswordLine;

  @NonNull
  public final EditText serverName;

  @NonNull
  public final RelativeLayout serverNameLine;

  @NonNull
  public final TintableImageView subMenu;

  @NonNull
  public final LinearLayout ttsFields;

  @NonNull
  public final TextView tvAccounts;

  @NonNull
  public final TextView tvCantFindQrCode;

  @NonNull
  public final TextView tvNeedConnectToMainAcc;

  @NonNull
  public final TextView tvNeedSelectEwalletAccount;

  @NonNull
  public final TextView tvOpenAccount;

  @NonNull
  public final TextView tvSignUp;

  private LogonControlsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView appVersionLine, @Nullable TextureConstraintLayout brandLogoLayout,
      @NonNull AppCompatButton btnCabinetLoginByCreds, @NonNull MaterialButton btnEwallet,
      @NonNull AppCompatButton btnOpenAccounts, @NonNull AppCompatButton btnQrCode,
      @NonNull MaterialButton btnQuamelio, @NonNull LinearLayout buttons,
      @NonNull MaterialButtonToggleGroup buttonsTypeApiAccounts,
      @NonNull LinearLayout cabinetFields, @NonNull CheckBox chRememberMe,
      @NonNull TintableImageView chooseServerBtn,
      @NonNull ConstraintLayout clControlsCabinetBound,
      @NonNull ConstraintLayout clControlsCabinetNotBound,
      @NonNull ConstraintLayout clControlsQuameLioTab,
      @NonNull ConstraintLayout clTabButtonsControl,
      @NonNull UnderlineContainer conPassword, @NonNull UnderlineContainer conServerName,
      @NonNull UnderlineContainer conUsername, @NonNull ConstraintLayout controls,
      @NonNull TextView copyrightLine, @NonNull TintableImageView debug,
      @NonNull EditText edPassword, @NonNull EditText edUsername,
      @NonNull UnderlineContainer ewalletConServerName,
      @NonNull UnderlineContainer ewalletConUsername, @NonNull EditText ewalletEdUsername,
      @NonNull EditText ewalletServerName, @NonNull RelativeLayout ewalletServerNameLine,
      @NonNull ImageView eye, @Nullable Guideline guidelineH030,
      @Nullable Guideline guidelineV030, @NonNull Guideline guidelineV050,
      @NonNull Guideline guidelineV0502, @Nullable Guideline guidelineV070,
      @Nullable Guideline guidline1, @NonNull TintableImageView lang,
      @Nullable LinearLayout linearLayout2, @NonNull AppCompatButton login, @NonNull ImageView logo,
      @NonNull TextView privacyPolicyLine, @NonNull ProgressBar progressCircular,
      @NonNull TintableImageView qrCode, @NonNull RelativeLayout rlPasswordLine,
      @NonNull EditText serverName, @NonNull RelativeLayout serverNameLine,
      @NonNull TintableImageView subMenu, @NonNull LinearLayout ttsFields,
      @NonNull TextView tvAccounts, @NonNull TextView tvCantFindQrCode,
      @NonNull TextView tvNeedConnectToMainAcc, @NonNull TextView tvNeedSelectEwalletAccount,
      @NonNull TextView tvOpenAccount, @NonNull TextView tvSignUp) {
    // Plain reference stores with no copying or wrapping, so the binding and the view tree share
    // the same view objects and changes made through a field show in the tree.
    this.rootView = rootView;
    this.appVersionLine = appVersionLine;
    this.brandLogoLayout = brandLogoLayout;
    this.btnCabinetLoginByCreds = btnCabinetLoginByCreds;
    this.btnEwallet = btnEwallet;
    this.btnOpenAccounts = btnOpenAccounts;
    this.btnQrCode = btnQrCode;
    this.btnQuamelio = btnQuamelio;
    this.buttons = buttons;
    this.buttonsTypeApiAccounts = buttonsTypeApiAccounts;
    this.cabinetFields = cabinetFields;
    this.chRememberMe = chRememberMe;
    this.chooseServerBtn = chooseServerBtn;
    this.clControlsCabinetBound = clControlsCabinetBound;
    this.clControlsCabinetNotBound = clControlsCabinetNotBound;
    this.clControlsQuameLioTab = clControlsQuameLioTab;
    this.clTabButtonsControl = clTabButtonsControl;
    this.conPassword = conPassword;
    this.conServerName = conServerName;
    this.conUsername = conUsername;
    this.controls = controls;
    this.copyrightLine = copyrightLine;
    this.debug = debug;
    this.edPassword = edPassword;
    this.edUsername = edUsername;
    this.ewalletConServerName = ewalletConServerName;
    this.ewalletConUsername = ewalletConUsername;
    this.ewalletEdUsername = ewalletEdUsername;
    this.ewalletServerName = ewalletServerName;
    this.ewalletServerNameLine = ewalletServerNameLine;
    this.eye = eye;
    this.guidelineH030 = guidelineH030;
    this.guidelineV030 = guidelineV030;
    this.guidelineV050 = guidelineV050;
    this.guidelineV0502 = guidelineV0502;
    this.guidelineV070 = guidelineV070;
    this.guidline1 = guidline1;
    this.lang = lang;
    this.linearLayout2 = linearLayout2;
    this.login = login;
    this.logo = logo;
    this.privacyPolicyLine = privacyPolicyLine;
    this.progressCircular = progressCircular;
    this.qrCode = qrCode;
    this.rlPasswordLine = rlPasswordLine;
    this.serverName = serverName;
    this.serverNameLine = serverNameLine;
    this.subMenu = subMenu;
    this.ttsFields = ttsFields;
    this.tvAccounts = tvAccounts;
    this.tvCantFindQrCode = tvCantFindQrCode;
    this.tvNeedConnectToMainAcc = tvNeedConnectToMainAcc;
    this.tvNeedSelectEwalletAccount = tvNeedSelectEwalletAccount;
    this.tvOpenAccount = tvOpenAccount;
    this.tvSignUp = tvSignUp;
  }

  /**
   * Returns the tree's top view. After inflate without attaching, this is the view a caller adds
   * to a parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogonControlsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false means the tree is built detached. LayoutInflater then ignores the
    // root element's layout_ attributes, since there is no parent to produce layout params from.
    return inflate(inflater, null, false);
  }

  /**
   * Lets a caller supply the future parent so the root's layout_ attributes become layout params
   * for that parent type, with attachment chosen separately.
   */
  @NonNull
  public static LogonControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attachToParent is true. When asked to attach, LayoutInflater
    // returns the parent instead of the new root, and bind must receive the layout's own root to
    // find its views and cast it to ConstraintLayout.
    View root = inflater.inflate(R.layout.logon_controls, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it here.
    // Attaching after inflation keeps root as the value handed to bind.
    if (attachToParent) {
      parent.addView(root);
    }
    // inflate therefore fails the same way bind does if a required view is missing from the
    // layout.
    return bind(root);
  }

  /**
   * Also usable on a view inflated elsewhere from the same layout. rootView must be that layout's
   * root: lookups search beneath it, and the final cast needs a ConstraintLayout.
   */
  @NonNull
  public static LogonControlsBinding bind(@NonNull View rootView) {
    // Views that may be absent from the layout are looked up without a null check.
    int id;
    // The labeled block gives every failed check one shared exit to the error path below. id
    // always holds the most recently tried id, so after a break it names the missing view.
    // Example: with btn_ewallet absent, the first lookups succeed, id is set to R.id.btn_ewallet,
    // the check after that lookup breaks, and the message reports btn_ewallet.
    missingId: {
      id = R.id.app_version_line;
      // findChildViewById is generic, so the assignment to TextView adds a cast. A view with this
      // id but of an unrelated type throws ClassCastException here instead of returning null. A
      // null result means no view with the id was found below rootView.
      TextView appVersionLine = ViewBindings.findChildViewById(rootView, id);
      if (appVersionLine == null) {
        break missingId;
      }

      // Lookups run in field order, so when several required views are missing only the first in
      // this order is reported.
      id = R.id.brand_logo_layout;
      TextureConstraintLayout brandLogoLayout = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btn_cabinet_login_by_creds;
      AppCompatButton btnCabinetLoginByCreds = ViewBindings.findChildViewById(rootView, id);
      if (btnCabinetLoginByCreds == null) {
        break missingId;
      }

      id = R.id.btn_ewallet;
      MaterialButton btnEwallet = ViewBindings.findChildViewById(rootView, id);
      if (btnEwallet == null) {
        break missingId;
      }

      id = R.id.btnOpenAccounts;
      AppCompatButton btnOpenAccounts = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenAccounts == null) {
        break missingId;
      }

      id = R.id.btn_qrCode;
      AppCompatButton btnQrCode = ViewBindings.findChildViewById(rootView, id);
      if (btnQrCode == null) {
        break missingId;
      }

      id = R.id.btn_quamelio;
      MaterialButton btnQuamelio = ViewBindings.findChildViewById(rootView, id);
      if (btnQuamelio == null) {
        break missingId;
      }

      id = R.id.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.buttons_type_api_accounts;
      MaterialButtonToggleGroup buttonsTypeApiAccounts = ViewBindings.findChildViewById(rootView, id);
      if (buttonsTypeApiAccounts == null) {
        break missingId;
      }

      id = R.id.cabinet_fields;
      LinearLayout cabinetFields = ViewBindings.findChildViewById(rootView, id);
      if (cabinetFields == null) {
        break missingId;
      }

      id = R.id.ch_remember_me;
      CheckBox chRememberMe = ViewBindings.findChildViewById(rootView, id);
      if (chRememberMe == null) {
        break missingId;
      }

      id = R.id.chooseServerBtn;
      TintableImageView chooseServerBtn = ViewBindings.findChildViewById(rootView, id);
      if (chooseServerBtn == null) {
        break missingId;
      }

      id = R.id.clControlsCabinetBound;
      ConstraintLayout clControlsCabinetBound = ViewBindings.findChildViewById(rootView, id);
      if (clControlsCabinetBound == null) {
        break missingId;
      }

      id = R.id.clControlsCabinetNotBound;
      ConstraintLayout clControlsCabinetNotBound = ViewBindings.findChildViewById(rootView, id);
      if (clControlsCabinetNotBound == null) {
        break missingId;
      }

      id = R.id.clControlsQuameLioTab;
      ConstraintLayout clControlsQuameLioTab = ViewBindings.findChildViewById(rootView, id);
      if (clControlsQuameLioTab == null) {
        break missingId;
      }

      id = R.id.clTabButtonsControl;
      ConstraintLayout clTabButtonsControl = ViewBindings.findChildViewById(rootView, id);
      if (clTabButtonsControl == null) {
        break missingId;
      }

      id = R.id.con_password;
      UnderlineContainer conPassword = ViewBindings.findChildViewById(rootView, id);
      if (conPassword == null) {
        break missingId;
      }

      id = R.id.con_server_name;
      UnderlineContainer conServerName = ViewBindings.findChildViewById(rootView, id);
      if (conServerName == null) {
        break missingId;
      }

      id = R.id.con_username;
      UnderlineContainer conUsername = ViewBindings.findChildViewById(rootView, id);
      if (conUsername == null) {
        break missingId;
      }

      id = R.id.controls;
      ConstraintLayout controls = ViewBindings.findChildViewById(rootView, id);
      if (controls == null) {
        break missingId;
      }

      id = R.id.copyright_line;
      TextView copyrightLine = ViewBindings.findChildViewById(rootView, id);
      if (copyrightLine == null) {
        break missingId;
      }

      id = R.id.debug;
      TintableImageView debug = ViewBindings.findChildViewById(rootView, id);
      if (debug == null) {
        break missingId;
      }

      id = R.id.ed_password;
      EditText edPassword = ViewBindings.findChildViewById(rootView, id);
      if (edPassword == null) {
        break missingId;
      }

      id = R.id.ed_username;
      EditText edUsername = ViewBindings.findChildViewById(rootView, id);
      if (edUsername == null) {
        break missingId;
      }

      id = R.id.ewallet_con_server_name;
      UnderlineContainer ewalletConServerName = ViewBindings.findChildViewById(rootView, id);
      if (ewalletConServerName == null) {
        break missingId;
      }

      id = R.id.ewallet_con_username;
      UnderlineContainer ewalletConUsername = ViewBindings.findChildViewById(rootView, id);
      if (ewalletConUsername == null) {
        break missingId;
      }

      id = R.id.ewallet_ed_username;
      EditText ewalletEdUsername = ViewBindings.findChildViewById(rootView, id);
      if (ewalletEdUsername == null) {
        break missingId;
      }

      id = R.id.ewallet_server_name;
      EditText ewalletServerName = ViewBindings.findChildViewById(rootView, id);
      if (ewalletServerName == null) {
        break missingId;
      }

      id = R.id.ewallet_server_name_line;
      RelativeLayout ewalletServerNameLine = ViewBindings.findChildViewById(rootView, id);
      if (ewalletServerNameLine == null) {
        break missingId;
      }

      id = R.id.eye;
      ImageView eye = ViewBindings.findChildViewById(rootView, id);
      if (eye == null) {
        break missingId;
      }

      // No check follows, so a missing guideline_h030 leaves guidelineH030 null instead of failing
      // bind; guideline_v030 below is handled the same way.
      id = R.id.guideline_h030;
      Guideline guidelineH030 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.guideline_v030;
      Guideline guidelineV030 = ViewBindings.findChildViewById(rootView, id);

      // Unlike the two guidelines above, guideline_v050 and guideline_v050_2 are required and stop
      // bind when absent.
      id = R.id.guideline_v050;
      Guideline guidelineV050 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV050 == null) {
        break missingId;
      }

      id = R.id.guideline_v050_2;
      Guideline guidelineV0502 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV0502 == null) {
        break missingId;
      }

      // guideline_v070 and guidline1 are again optional and may reach the constructor as null.
      id = R.id.guideline_v070;
      Guideline guidelineV070 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.guidline1;
      Guideline guidline1 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.lang;
      TintableImageView lang = ViewBindings.findChildViewById(rootView, id);
      if (lang == null) {
        break missingId;
      }

      // Optional as well; linearLayout2 is the last lookup without a null check.
      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.login;
      AppCompatButton login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.privacy_policy_line;
      TextView privacyPolicyLine = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyLine == null) {
        break missingId;
      }

      id = R.id.progress_circular;
      ProgressBar progressCircular = ViewBindings.findChildViewById(rootView, id);
      if (progressCircular == null) {
        break missingId;
      }

      id = R.id.qrCode;
      TintableImageView qrCode = ViewBindings.findChildViewById(rootView, id);
      if (qrCode == null) {
        break missingId;
      }

      id = R.id.rl_password_line;
      RelativeLayout rlPasswordLine = ViewBindings.findChildViewById(rootView, id);
      if (rlPasswordLine == null) {
        break missingId;
      }

      id = R.id.server_name;
      EditText serverName = ViewBindings.findChildViewById(rootView, id);
      if (serverName == null) {
        break missingId;
      }

      id = R.id.server_name_line;
      RelativeLayout serverNameLine = ViewBindings.findChildViewById(rootView, id);
      if (serverNameLine == null) {
        break missingId;
      }

      id = R.id.subMenu;
      TintableImageView subMenu = ViewBindings.findChildViewById(rootView, id);
      if (subMenu == null) {
        break missingId;
      }

      id = R.id.tts_fields;
      LinearLayout ttsFields = ViewBindings.findChildViewById(rootView, id);
      if (ttsFields == null) {
        break missingId;
      }

      id = R.id.tvAccounts;
      TextView tvAccounts = ViewBindings.findChildViewById(rootView, id);
      if (tvAccounts == null) {
        break missingId;
      }

      id = R.id.tvCantFindQrCode;
      TextView tvCantFindQrCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCantFindQrCode == null) {
        break missingId;
      }

      id = R.id.tvNeedConnectToMainAcc;
      TextView tvNeedConnectToMainAcc = ViewBindings.findChildViewById(rootView, id);
      if (tvNeedConnectToMainAcc == null) {
        break missingId;
      }

      id = R.id.tvNeedSelectEwalletAccount;
      TextView tvNeedSelectEwalletAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvNeedSelectEwalletAccount == null) {
        break missingId;
      }

      id = R.id.tvOpenAccount;
      TextView tvOpenAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenAccount == null) {
        break missingId;
      }

      // The last required check; reaching the return below means every required view was found.
      id = R.id.tvSignUp;
      TextView tvSignUp = ViewBindings.findChildViewById(rootView, id);
      if (tvSignUp == null) {
        break missingId;
      }

      // The rootView cast throws ClassCastException if the layout's root is not a
      // ConstraintLayout. Arguments follow the constructor's parameter order, and the six optional
      // values go in as found, possibly null.
      return new LogonControlsBinding((ConstraintLayout) rootView, appVersionLine, brandLogoLayout,
          btnCabinetLoginByCreds, btnEwallet, btnOpenAccounts, btnQrCode, btnQuamelio, buttons,
          buttonsTypeApiAccounts, cabinetFields, chRememberMe, chooseServerBtn,
          clControlsCabinetBound, clControlsCabinetNotBound, clControlsQuameLioTab,
          clTabButtonsControl, conPassword, conServerName, conUsername, controls, copyrightLine,
          debug, edPassword, edUsername, ewalletConServerName, ewalletConUsername,
          ewalletEdUsername, ewalletServerName, ewalletServerNameLine, eye, guidelineH030,
          guidelineV030, guidelineV050, guidelineV0502, guidelineV070, guidline1, lang,
          linearLayout2, login, logo, privacyPolicyLine, progressCircular, qrCode, rlPasswordLine,
          serverName, serverNameLine, subMenu, ttsFields, tvAccounts, tvCantFindQrCode,
          tvNeedConnectToMainAcc, tvNeedSelectEwalletAccount, tvOpenAccount, tvSignUp);
    }
    // Reached only through a break. getResourceName turns the int id into its full name of the
    // form package:type/entry, so the message is readable; it throws Resources.NotFoundException
    // if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Example: a missing tvSignUp gives a message ending in id/tvSignUp. No partial binding is
    // returned, so callers get either every required view or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
