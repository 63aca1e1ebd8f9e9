/*
 * Wraps one inflated R.layout.f_ipo view tree and exposes its widgets as typed, non-null public
 * fields, so callers do not repeat id lookups. Callers either use an inflate overload, which
 * inflates the layout and passes the root to bind, or call bind directly on a root that already
 * exists. bind resolves each required id under the root in a fixed sequence. Only when every
 * lookup succeeds does it call the private constructor, which stores each reference once. If any
 * lookup fails, bind throws a NullPointerException naming the first missing id, so a partly filled
 * binding is never returned.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.ui.TintableImageView;

/**
 * Implements ViewBinding so code written against that interface can reach the root through
 * getRoot. Instances cannot change after construction, because every field is final and the only
 * constructor is private and called solely from bind.
 */
public final class FIpoBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It is the same View object that bind received,
   * cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final ImageView addressImg;

  @NonNull
  public final TextView addressLabel;

  @NonNull
  public final TextView amount;

  @NonNull
  public final TextView amountLabel;

  /**
   * Typed as plain View rather than a widget subclass, so only View methods are available on it
   * without a cast. The same applies to every other field declared as View, such as expectedLine,
   * lineAddress and sharesStatus.
   */
  @NonNull
  public final View amountLine;

  @NonNull
  public final TextView ceo;

  @NonNull
  public final TextView ceoLabel;

  @NonNull
  public final TextView cik;

  @NonNull
  public final TextView cikLabel;

  /**
   * Typed as TintableImageView, so the assignment in bind casts the found view to that class. A
   * view of a different class under this id therefore fails with ClassCastException, not with the
   * missing-id NullPointerException.
   */
  @NonNull
  public final TintableImageView close;

  /**
   * A nested ConstraintLayout inside the root. Its id must resolve to a ConstraintLayout, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout currContainer;

  @NonNull
  public final TextView currency;

  @NonNull
  public final ImageView currencyLogo;

  @NonNull
  public final TextView dealData;

  @NonNull
  public final ConstraintLayout dealDataContainer;

  @NonNull
  public final TextView employee;

  @NonNull
  public final TextView employeeLabel;

  @NonNull
  public final TextView expected;

  @NonNull
  public final TextView expectedLabel;

  @NonNull
  public final View expectedLine;

  @NonNull
  public final TextView expiration;

  @NonNull
  public final TextView expirationLabel;

  @NonNull
  public final View expirationLine;

  @NonNull
  public final TextView fin;

  @NonNull
  public final ConstraintLayout finContainer;

  @NonNull
  public final TextView fullName;

  @NonNull
  public final TextView high;

  @NonNull
  public final ImageView highImg;

  @NonNull
  public final TextView highLabel;

  @NonNull
  public final View lineAddress;

  @NonNull
  public final View lineCeo;

  @NonNull
  public final View lineEmployee;

  @NonNull
  public final View lineHigh;

  @NonNull
  public final View lineMarket;

  @NonNull
  public final View lineStatus;

  /**
   * Bound from R.id.linelow. Its lower-case spelling differs from lineHigh, and code that refers
   * to it must use this exact name.
   */
  @NonNull
  public final View linelow;

  @NonNull
  public final TextView link;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView low;

  @NonNull
  public final ImageView lowImg;

  @NonNull
  public final TextView lowLabel;

  @NonNull
  public final TextView market;

  @NonNull
  public final TextView marketLabel;

  /**
   * Another nested ConstraintLayout, subject to the same class check in bind as currContainer and
   * the other containers.
   */
  @NonNull
  public final ConstraintLayout mini;

  @NonNull
  public final TextView name;

  @NonNull
  public final ConstraintLayout nameContainer;

  @NonNull
  public final TextView netIncome;

  @NonNull
  public final TextView netIncomeLabel;

  @NonNull
  public final View netIncomeLine;

  @NonNull
  public final TextView percentOffered;

  @NonNull
  public final TextView percentOfferedLabel;

  @NonNull
  public final View percentOfferedLine;

  @NonNull
  public final TextView quietPeriod;

  @NonNull
  public final TextView quietPeriodLabel;

  @NonNull
  public final View quietPeriodLine;

  @NonNull
  public final TextView revenue;

  @NonNull
  public final TextView revenueLabel;

  @NonNull
  public final View revenueLine;

  @NonNull
  public final TextView shares;

  @NonNull
  public final TextView sharesLabel;

  @NonNull
  public final TextView sharesOutstanding;

  @NonNull
  public final TextView sharesOutstandingLabel;

  @NonNull
  public final View sharesOutstandingLine;

  @NonNull
  public final TextView sharesOverAlloted;

  @NonNull
  public final TextView sharesOverAllotedLabel;

  @NonNull
  public final View sharesOverAllotedLine;

  /**
   * Unlike status, this field is declared as plain View, so TextView methods such as setText
   * cannot be called on it without a cast.
   */
  @NonNull
  public final View sharesStatus;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView statusLabel;

  @NonNull
  public final TextView stockholders;

  @NonNull
  public final TextView stockholdersLabel;

  @NonNull
  public final View stockholdersLine;

  @NonNull
  public final TextView telephone;

  @NonNull
  public final ImageView telephoneImg;

  @NonNull
  public final TextView telephoneLabel;

  @NonNull
  public final View telephoneLine;

  @NonNull
  public final TextView totalAssets;

  @NonNull
  public final TextView totalAssetsLabel;

  @NonNull
  public final View totalAssetsLine;

  @NonNull
  public final TextView totalExpenses;

  @NonNull
  public final TextView totalExpensesLabel;

  @NonNull
  public final View totalExpensesLine;

  @NonNull
  public final TextView totalLiabilities;

  @NonNull
  public final TextView totalLiabilitiesLabel;

  @NonNull
  public final View totalLiabilitiesLine;

  /**
   * Private, so bind is the only way to create an instance, and every argument has already been
   * checked there. Many parameters share the type TextView or View. Swapping two of them in the
   * call from bind would still compile but would silently wire the wrong widget to a field, so
   * parameter order must match the argument order in bind exactly.
   */
  private FIpoBinding(@NonNull ConstraintLayout rootView, @NonNull TextView address,
      @NonNull ImageView addressImg, @NonNull TextView addressLabel, @NonNull TextView amount,
      @NonNull TextView amountLabel, @NonNull View amountLine, @NonNull TextView ceo,
      @NonNull TextView ceoLabel, @NonNull TextView cik, @NonNull TextView cikLabel,
      @NonNull TintableImageView close, @NonNull ConstraintLayout currContainer,
      @NonNull TextView currency, @NonNull ImageView currencyLogo, @NonNull TextView dealData,
      @NonNull ConstraintLayout dealDataContainer, @NonNull TextView employee,
      @NonNull TextView employeeLabel, @NonNull TextView expected,
      @NonNull TextView expectedLabel, @NonNull View expectedLine, @NonNull TextView expiration,
      @NonNull TextView expirationLabel, @NonNull View expirationLine, @NonNull TextView fin,
      @NonNull ConstraintLayout finContainer, @NonNull TextView fullName, @NonNull TextView high,
      @NonNull ImageView highImg, @NonNull TextView highLabel, @NonNull View lineAddress,
      @NonNull View lineCeo, @NonNull View lineEmployee, @NonNull View lineHigh,
      @NonNull View lineMarket, @NonNull View lineStatus, @NonNull View linelow,
      @NonNull TextView link, @NonNull ImageView logo, @NonNull TextView low,
      @NonNull ImageView lowImg, @NonNull TextView lowLabel, @NonNull TextView market,
      @NonNull TextView marketLabel, @NonNull ConstraintLayout mini, @NonNull TextView name,
      @NonNull ConstraintLayout nameContainer, @NonNull TextView netIncome,
      @NonNull TextView netIncomeLabel, @NonNull View netIncomeLine,
      @NonNull TextView percentOffered, @NonNull TextView percentOfferedLabel,
      @NonNull View percentOfferedLine, @NonNull TextView quietPeriod,
      @NonNull TextView quietPeriodLabel, @NonNull View quietPeriodLine,
      @NonNull TextView revenue, @NonNull TextView revenueLabel, @NonNull View revenueLine,
      @NonNull TextView shares, @NonNull TextView sharesLabel,
      @NonNull TextView sharesOutstanding, @NonNull TextView sharesOutstandingLabel,
      @NonNull View sharesOutstandingLine, @NonNull TextView sharesOverAlloted,
      @NonNull TextView sharesOverAllotedLabel, @NonNull View sharesOverAllotedLine,
      @NonNull View sharesStatus, @NonNull TextView status, @NonNull TextView statusLabel,
      @NonNull TextView stockholders, @NonNull TextView stockholdersLabel,
      @NonNull View stockholdersLine, @NonNull TextView telephone, @NonNull ImageView telephoneImg,
      @NonNull TextView telephoneLabel, @NonNull View telephoneLine, @NonNull TextView totalAssets,
      @NonNull TextView totalAssetsLabel, @NonNull View totalAssetsLine,
      @NonNull TextView totalExpenses, @NonNull TextView totalExpensesLabel,
      @NonNull View totalExpensesLine, @NonNull TextView totalLiabilities,
      @NonNull TextView totalLiabilitiesLabel, @NonNull View totalLiabilitiesLine) {
    // Each assignment stores a reference to a view inside the one inflated tree, and nothing is
    // copied. A binding therefore keeps the whole view hierarchy reachable for as long as the
    // binding itself is referenced.
    this.rootView = rootView;
    this.address = address;
    this.addressImg = addressImg;
    this.addressLabel = addressLabel;
    this.amount = amount;
    this.amountLabel = amountLabel;
    this.amountLine = amountLine;
    this.ceo = ceo;
    this.ceoLabel = ceoLabel;
    this.cik = cik;
    this.cikLabel = cikLabel;
    this.close = close;
    this.currContainer = currContainer;
    this.currency = currency;
    this.currencyLogo = currencyLogo;
    this.dealData = dealData;
    this.dealDataContainer = dealDataContainer;
    this.employee = employee;
    this.employeeLabel = employeeLabel;
    this.expected = expected;
    this.expectedLabel = expectedLabel;
    this.expectedLine = expectedLine;
    this.expiration = expiration;
    this.expirationLabel = expirationLabel;
    this.expirationLine = expirationLine;
    this.fin = fin;
    this.finContainer = finContainer;
    this.fullName = fullName;
    this.high = high;
    this.highImg = highImg;
    this.highLabel = highLabel;
    this.lineAddress = lineAddress;
    this.lineCeo = lineCeo;
    this.lineEmployee = lineEmployee;
    this.lineHigh = lineHigh;
    this.lineMarket = lineMarket;
    this.lineStatus = lineStatus;
    this.linelow = linelow;
    this.link = link;
    this.logo = logo;
    this.low = low;
    this.lowImg = lowImg;
    this.lowLabel = lowLabel;
    this.market = market;
    this.marketLabel = marketLabel;
    this.mini = mini;
    this.name = name;
    this.nameContainer = nameContainer;
    this.netIncome = netIncome;
    this.netIncomeLabel = netIncomeLabel;
    this.netIncomeLine = netIncomeLine;
    this.percentOffered = percentOffered;
    this.percentOfferedLabel = percentOfferedLabel;
    this.percentOfferedLine = percentOfferedLine;
    this.quietPeriod = quietPeriod;
    this.quietPeriodLabel = quietPeriodLabel;
    this.quietPeriodLine = quietPeriodLine;
    this.revenue = revenue;
    this.revenueLabel = revenueLabel;
    this.revenueLine = revenueLine;
    this.shares = shares;
    this.sharesLabel = sharesLabel;
    this.sharesOutstanding = sharesOutstanding;
    this.sharesOutstandingLabel = sharesOutstandingLabel;
    this.sharesOutstandingLine = sharesOutstandingLine;
    this.sharesOverAlloted = sharesOverAlloted;
    this.sharesOverAllotedLabel = sharesOverAllotedLabel;
    this.sharesOverAllotedLine = sharesOverAllotedLine;
    this.sharesStatus = sharesStatus;
    this.status = status;
    this.statusLabel = statusLabel;
    this.stockholders = stockholders;
    this.stockholdersLabel = stockholdersLabel;
    this.stockholdersLine = stockholdersLine;
    this.telephone = telephone;
    this.telephoneImg = telephoneImg;
    this.telephoneLabel = telephoneLabel;
    this.telephoneLine = telephoneLine;
    this.totalAssets = totalAssets;
    this.totalAssetsLabel = totalAssetsLabel;
    this.totalAssetsLine = totalAssetsLine;
    this.totalExpenses = totalExpenses;
    this.totalExpensesLabel = totalExpensesLabel;
    this.totalExpensesLine = totalExpensesLine;
    this.totalLiabilities = totalLiabilities;
    this.totalLiabilitiesLabel = totalLiabilitiesLabel;
    // No checks run here. The non-null guarantee rests entirely on bind having tested each
    // argument before this call.
    this.totalLiabilitiesLine = totalLiabilitiesLine;
  }

  /**
   * Narrows the return type from View, as declared by ViewBinding, to ConstraintLayout. Callers
   * get the concrete root type without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the exact object handed to bind, so for a binding made by inflate this is the
    // freshly inflated layout root.
    return rootView;
  }

  /**
   * Convenience overload that inflates with no parent and no attachment. Because the parent is
   * null, the inflater cannot build LayoutParams for the root from its layout attributes, so the
   * caller must supply params when adding the root to a container.
   */
  @NonNull
  public static FIpoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the three-argument overload, so both paths share the same inflate-then-bind
    // sequence and the same missing-view failure.
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because the attach step
   * calls parent.addView directly. Passing a parent while attachToParent is false still lets the
   * inflater use that parent to create matching LayoutParams for the root.
   */
  @NonNull
  public static FIpoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attachment is requested. This ensures the
    // returned View is the layout root itself rather than the parent, which is what bind needs to
    // cast to ConstraintLayout.
    View root = inflater.inflate(R.layout.f_ipo, parent, false);
    // Attachment is done here manually, after inflation, rather than by the inflater. The root is
    // added as the last child of parent, using the LayoutParams produced by the inflate call
    // above.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so if a required view is missing, the root has already
    // been added to parent before bind throws.
    return bind(root);
  }

  /**
   * Accepts any View, but succeeds only if rootView contains a view for every required id and is
   * itself a ConstraintLayout. The root cast happens last, so a wrong root class surfaces as
   * ClassCastException only after all lookups pass.
   */
  @NonNull
  public static FIpoBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up. When a lookup fails, this variable still carries the
    // failing id out of the labelled block, which is how the error message can name it.
    int id;
    // The labelled block lets any failed lookup jump straight to the error path with break. The
    // block ends in a return, so execution reaches the code after the block only through a break.
    missingId: {
      // Lookups run in a fixed sequence, and the first null stops the scan. For example, if
      // address is found but addressImg is not, id equals R.id.addressImg when the block exits,
      // and that is the only id reported, even if later ids are also missing.
      id = R.id.address;
      // ViewBindings.findChildViewById searches below rootView and returns null when no view has
      // the id. The generic return type is cast to TextView at this assignment, so a view of the
      // wrong class fails here with ClassCastException instead of returning null.
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        // Leaves the block with id still set to R.id.address. No further lookups run, and no
        // binding is constructed.
        break missingId;
      }

      // Each step repeats the same pattern: set id, look it up, break on null. Adding a new
      // required view means adding one such step here and a matching field and constructor
      // parameter.
      id = R.id.addressImg;
      ImageView addressImg = ViewBindings.findChildViewById(rootView, id);
      if (addressImg == null) {
        break missingId;
      }

      id = R.id.addressLabel;
      TextView addressLabel = ViewBindings.findChildViewById(rootView, id);
      if (addressLabel == null) {
        break missingId;
      }

      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.amountLabel;
      TextView amountLabel = ViewBindings.findChildViewById(rootView, id);
      if (amountLabel == null) {
        break missingId;
      }

      id = R.id.amountLine;
      View amountLine = ViewBindings.findChildViewById(rootView, id);
      if (amountLine == null) {
        break missingId;
      }

      id = R.id.ceo;
      TextView ceo = ViewBindings.findChildViewById(rootView, id);
      if (ceo == null) {
        break missingId;
      }

      id = R.id.ceoLabel;
      TextView ceoLabel = ViewBindings.findChildViewById(rootView, id);
      if (ceoLabel == null) {
        break missingId;
      }

      id = R.id.cik;
      TextView cik = ViewBindings.findChildViewById(rootView, id);
      if (cik == null) {
        break missingId;
      }

      id = R.id.cikLabel;
      TextView cikLabel = ViewBindings.findChildViewById(rootView, id);
      if (cikLabel == null) {
        break missingId;
      }

      // The found view must be a TintableImageView, or the assignment throws ClassCastException.
      // That exception bypasses the missing-id message below.
      id = R.id.close;
      TintableImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // Container lookups use the same search as the leaf widgets. A container that exists but
      // holds the wrong class fails on the cast here, not at the null check.
      id = R.id.currContainer;
      ConstraintLayout currContainer = ViewBindings.findChildViewById(rootView, id);
      if (currContainer == null) {
        break missingId;
      }

      id = R.id.currency;
      TextView currency = ViewBindings.findChildViewById(rootView, id);
      if (currency == null) {
        break missingId;
      }

      id = R.id.currencyLogo;
      ImageView currencyLogo = ViewBindings.findChildViewById(rootView, id);
      if (currencyLogo == null) {
        break missingId;
      }

      id = R.id.dealData;
      TextView dealData = ViewBindings.findChildViewById(rootView, id);
      if (dealData == null) {
        break missingId;
      }

      id = R.id.dealDataContainer;
      ConstraintLayout dealDataContainer = ViewBindings.findChildViewById(rootView, id);
      if (dealDataContainer == null) {
        break missingId;
      }

      id = R.id.employee;
      TextView employee = ViewBindings.findChildViewById(rootView, id);
      if (employee == null) {
        break missingId;
      }

      id = R.id.employeeLabel;
      TextView employeeLabel = ViewBindings.findChildViewById(rootView, id);
      if (employeeLabel == null) {
        break missingId;
      }

      id = R.id.expected;
      TextView expected = ViewBindings.findChildViewById(rootView, id);
      if (expected == null) {
        break missingId;
      }

      id = R.id.expectedLabel;
      TextView expectedLabel = ViewBindings.findChildViewById(rootView, id);
      if (expectedLabel == null) {
        break missingId;
      }

      id = R.id.expectedLine;
      View expectedLine = ViewBindings.findChildViewById(rootView, id);
      if (expectedLine == null) {
        break missingId;
      }

      id = R.id.expiration;
      TextView expiration = ViewBindings.findChildViewById(rootView, id);
      if (expiration == null) {
        break missingId;
      }

      id = R.id.expirationLabel;
      TextView expirationLabel = ViewBindings.findChildViewById(rootView, id);
      if (expirationLabel == null) {
        break missingId;
      }

      id = R.id.expirationLine;
      View expirationLine = ViewBindings.findChildViewById(rootView, id);
      if (expirationLine == null) {
        break missingId;
      }

      id = R.id.fin;
      TextView fin = ViewBindings.findChildViewById(rootView, id);
      if (fin == null) {
        break missingId;
      }

      id = R.id.finContainer;
      ConstraintLayout finContainer = ViewBindings.findChildViewById(rootView, id);
      if (finContainer == null) {
        break missingId;
      }

      id = R.id.fullName;
      TextView fullName = ViewBindings.findChildViewById(rootView, id);
      if (fullName == null) {
        break missingId;
      }

      id = R.id.high;
      TextView high = ViewBindings.findChildViewById(rootView, id);
      if (high == null) {
        break missingId;
      }

      id = R.id.highImg;
      ImageView highImg = ViewBindings.findChildViewById(rootView, id);
      if (highImg == null) {
        break missingId;
      }

      id = R.id.highLabel;
      TextView highLabel = ViewBindings.findChildViewById(rootView, id);
      if (highLabel == null) {
        break missingId;
      }

      // Divider-style fields from here on are declared as View, so any view class under these ids
      // is accepted and only presence is checked.
      id = R.id.lineAddress;
      View lineAddress = ViewBindings.findChildViewById(rootView, id);
      if (lineAddress == null) {
        break missingId;
      }

      id = R.id.lineCeo;
      View lineCeo = ViewBindings.findChildViewById(rootView, id);
      if (lineCeo == null) {
        break missingId;
      }

      id = R.id.lineEmployee;
      View lineEmployee = ViewBindings.findChildViewById(rootView, id);
      if (lineEmployee == null) {
        break missingId;
      }

      id = R.id.lineHigh;
      View lineHigh = ViewBindings.findChildViewById(rootView, id);
      if (lineHigh == null) {
        break missingId;
      }

      id = R.id.lineMarket;
      View lineMarket = ViewBindings.findChildViewById(rootView, id);
      if (lineMarket == null) {
        break missingId;
      }

      id = R.id.lineStatus;
      View lineStatus = ViewBindings.findChildViewById(rootView, id);
      if (lineStatus == null) {
        break missingId;
      }

      // Looked up under the lower-case id R.id.linelow. The layout must use that exact spelling,
      // or this lookup returns null and binding fails with that id named.
      id = R.id.linelow;
      View linelow = ViewBindings.findChildViewById(rootView, id);
      if (linelow == null) {
        break missingId;
      }

      id = R.id.link;
      TextView link = ViewBindings.findChildViewById(rootView, id);
      if (link == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.low;
      TextView low = ViewBindings.findChildViewById(rootView, id);
      if (low == null) {
        break missingId;
      }

      id = R.id.lowImg;
      ImageView lowImg = ViewBindings.findChildViewById(rootView, id);
      if (lowImg == null) {
        break missingId;
      }

      id = R.id.lowLabel;
      TextView lowLabel = ViewBindings.findChildViewById(rootView, id);
      if (lowLabel == null) {
        break missingId;
      }

      id = R.id.market;
      TextView market = ViewBindings.findChildViewById(rootView, id);
      if (market == null) {
        break missingId;
      }

      id = R.id.marketLabel;
      TextView marketLabel = ViewBindings.findChildViewById(rootView, id);
      if (marketLabel == null) {
        break missingId;
      }

      // The nested ConstraintLayout named mini must be present and of that class. Its absence
      // aborts binding even though nothing further in bind depends on it.
      id = R.id.mini;
      ConstraintLayout mini = ViewBindings.findChildViewById(rootView, id);
      if (mini == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nameContainer;
      ConstraintLayout nameContainer = ViewBindings.findChildViewById(rootView, id);
      if (nameContainer == null) {
        break missingId;
      }

      id = R.id.netIncome;
      TextView netIncome = ViewBindings.findChildViewById(rootView, id);
      if (netIncome == null) {
        break missingId;
      }

      id = R.id.netIncomeLabel;
      TextView netIncomeLabel = ViewBindings.findChildViewById(rootView, id);
      if (netIncomeLabel == null) {
        break missingId;
      }

      id = R.id.netIncomeLine;
      View netIncomeLine = ViewBindings.findChildViewById(rootView, id);
      if (netIncomeLine == null) {
        break missingId;
      }

      id = R.id.percentOffered;
      TextView percentOffered = ViewBindings.findChildViewById(rootView, id);
      if (percentOffered == null) {
        break missingId;
      }

      id = R.id.percentOfferedLabel;
      TextView percentOfferedLabel = ViewBindings.findChildViewById(rootView, id);
      if (percentOfferedLabel == null) {
        break missingId;
      }

      id = R.id.percentOfferedLine;
      View percentOfferedLine = ViewBindings.findChildViewById(rootView, id);
      if (percentOfferedLine == null) {
        break missingId;
      }

      id = R.id.quietPeriod;
      TextView quietPeriod = ViewBindings.findChildViewById(rootView, id);
      if (quietPeriod == null) {
        break missingId;
      }

      id = R.id.quietPeriodLabel;
      TextView quietPeriodLabel = ViewBindings.findChildViewById(rootView, id);
      if (quietPeriodLabel == null) {
        break missingId;
      }

      id = R.id.quietPeriodLine;
      View quietPeriodLine = ViewBindings.findChildViewById(rootView, id);
      if (quietPeriodLine == null) {
        break missingId;
      }

      id = R.id.revenue;
      TextView revenue = ViewBindings.findChildViewById(rootView, id);
      if (revenue == null) {
        break missingId;
      }

      id = R.id.revenueLabel;
      TextView revenueLabel = ViewBindings.findChildViewById(rootView, id);
      if (revenueLabel == null) {
        break missingId;
      }

      id = R.id.revenueLine;
      View revenueLine = ViewBindings.findChildViewById(rootView, id);
      if (revenueLine == null) {
        break missingId;
      }

      id = R.id.shares;
      TextView shares = ViewBindings.findChildViewById(rootView, id);
      if (shares == null) {
        break missingId;
      }

      id = R.id.sharesLabel;
      TextView sharesLabel = ViewBindings.findChildViewById(rootView, id);
      if (sharesLabel == null) {
        break missingId;
      }

      id = R.id.sharesOutstanding;
      TextView sharesOutstanding = ViewBindings.findChildViewById(rootView, id);
      if (sharesOutstanding == null) {
        break missingId;
      }

      id = R.id.sharesOutstandingLabel;
      TextView sharesOutstandingLabel = ViewBindings.findChildViewById(rootView, id);
      if (sharesOutstandingLabel == null) {
        break missingId;
      }

      id = R.id.sharesOutstandingLine;
      View sharesOutstandingLine = ViewBindings.findChildViewById(rootView, id);
      if (sharesOutstandingLine == null) {
        break missingId;
      }

      id = R.id.sharesOverAlloted;
      TextView sharesOverAlloted = ViewBindings.findChildViewById(rootView, id);
      if (sharesOverAlloted == null) {
        break missingId;
      }

      id = R.id.sharesOverAllotedLabel;
      TextView sharesOverAllotedLabel = ViewBindings.findChildViewById(rootView, id);
      if (sharesOverAllotedLabel == null) {
        break missingId;
      }

      id = R.id.sharesOverAllotedLine;
      View sharesOverAllotedLine = ViewBindings.findChildViewById(rootView, id);
      if (sharesOverAllotedLine == null) {
        break missingId;
      }

      // Only presence is checked for this View-typed field, matching its plain View declaration.
      id = R.id.sharesStatus;
      View sharesStatus = ViewBindings.findChildViewById(rootView, id);
      if (sharesStatus == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.statusLabel;
      TextView statusLabel = ViewBindings.findChildViewById(rootView, id);
      if (statusLabel == null) {
        break missingId;
      }

      id = R.id.stockholders;
      TextView stockholders = ViewBindings.findChildViewById(rootView, id);
      if (stockholders == null) {
        break missingId;
      }

      id = R.id.stockholdersLabel;
      TextView stockholdersLabel = ViewBindings.findChildViewById(rootView, id);
      if (stockholdersLabel == null) {
        break missingId;
      }

      id = R.id.stockholdersLine;
      View stockholdersLine = ViewBindings.findChildViewById(rootView, id);
      if (stockholdersLine == null) {
        break missingId;
      }

      id = R.id.telephone;
      TextView telephone = ViewBindings.findChildViewById(rootView, id);
      if (telephone == null) {
        break missingId;
      }

      id = R.id.telephoneImg;
      ImageView telephoneImg = ViewBindings.findChildViewById(rootView, id);
      if (telephoneImg == null) {
        break missingId;
      }

      id = R.id.telephoneLabel;
      TextView telephoneLabel = ViewBindings.findChildViewById(rootView, id);
      if (telephoneLabel == null) {
        break missingId;
      }

      id = R.id.telephoneLine;
      View telephoneLine = ViewBindings.findChildViewById(rootView, id);
      if (telephoneLine == null) {
        break missingId;
      }

      id = R.id.totalAssets;
      TextView totalAssets = ViewBindings.findChildViewById(rootView, id);
      if (totalAssets == null) {
        break missingId;
      }

      id = R.id.totalAssetsLabel;
      TextView totalAssetsLabel = ViewBindings.findChildViewById(rootView, id);
      if (totalAssetsLabel == null) {
        break missingId;
      }

      id = R.id.totalAssetsLine;
      View totalAssetsLine = ViewBindings.findChildViewById(rootView, id);
      if (totalAssetsLine == null) {
        break missingId;
      }

      id = R.id.totalExpenses;
      TextView totalExpenses = ViewBindings.findChildViewById(rootView, id);
      if (totalExpenses == null) {
        break missingId;
      }

      id = R.id.totalExpensesLabel;
      TextView totalExpensesLabel = ViewBindings.findChildViewById(rootView, id);
      if (totalExpensesLabel == null) {
        break missingId;
      }

      id = R.id.totalExpensesLine;
      View totalExpensesLine = ViewBindings.findChildViewById(rootView, id);
      if (totalExpensesLine == null) {
        break missingId;
      }

      id = R.id.totalLiabilities;
      TextView totalLiabilities = ViewBindings.findChildViewById(rootView, id);
      if (totalLiabilities == null) {
        break missingId;
      }

      id = R.id.totalLiabilitiesLabel;
      TextView totalLiabilitiesLabel = ViewBindings.findChildViewById(rootView, id);
      if (totalLiabilitiesLabel == null) {
        break missingId;
      }

      // The final lookup. If it succeeds, control falls through to the constructor call, and the
      // break path is never taken.
      id = R.id.totalLiabilitiesLine;
      View totalLiabilitiesLine = ViewBindings.findChildViewById(rootView, id);
      if (totalLiabilitiesLine == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null. The root cast to ConstraintLayout
      // is the last check, and argument order here must match the constructor's parameter list one
      // for one.
      return new FIpoBinding((ConstraintLayout) rootView, address, addressImg, addressLabel, amount,
          amountLabel, amountLine, ceo, ceoLabel, cik, cikLabel, close, currContainer, currency,
          currencyLogo, dealData, dealDataContainer, employee, employeeLabel, expected,
          expectedLabel, expectedLine, expiration, expirationLabel, expirationLine, fin,
          finContainer, fullName, high, highImg, highLabel, lineAddress, lineCeo, lineEmployee,
          lineHigh, lineMarket, lineStatus, linelow, link, logo, low, lowImg, lowLabel, market,
          marketLabel, mini, name, nameContainer, netIncome, netIncomeLabel, netIncomeLine,
          percentOffered, percentOfferedLabel, percentOfferedLine, quietPeriod, quietPeriodLabel,
          quietPeriodLine, revenue, revenueLabel, revenueLine, shares, sharesLabel,
          sharesOutstanding, sharesOutstandingLabel, sharesOutstandingLine, sharesOverAlloted,
          sharesOverAllotedLabel, sharesOverAllotedLine, sharesStatus, status, statusLabel,
          stockholders, stockholdersLabel, stockholdersLine, telephone, telephoneImg, telephoneLabel,
          telephoneLine, totalAssets, totalAssetsLabel, totalAssetsLine, totalExpenses,
          totalExpensesLabel, totalExpensesLine, totalLiabilities, totalLiabilitiesLabel,
          totalLiabilitiesLine);
    }
    // Resolves the failing id to its full resource name, in the form package:id/entryName, so the
    // message identifies the view by name rather than by a raw integer. The lookup uses rootView's
    // resources, so the id must exist in that resource table.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException, so callers that want to recover from a layout
    // lacking a required view must catch that type. The message ends with the resource name found
    // above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
