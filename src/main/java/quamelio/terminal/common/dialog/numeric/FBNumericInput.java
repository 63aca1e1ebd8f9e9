/*
 * Fills the numeric-input fragment's views from its data object: init sets the title, installs the
 * keypad grid adapter (told whether the decimal point is disabled) and binds every info line. Each
 * line is shown only when its value string is non-null, and its callbacks come from the data's
 * per-line arrays.
 */
package quamelio.terminal.common.dialog.numeric;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import quamelio.terminal.common.provider.type.WindowBinder;
import quamelio.terminal.common.ui.NumericAdapter;
import quamelio.terminal5.helper.ExtensionsKt;

public class FBNumericInput extends WindowBinder<FragNumericInput, FDNumericInput> {

	public FBNumericInput(FragNumericInput wind) {
		super(wind);
	}

	@Override
	public void update() {}

	@Override
	public void init(Bundle b) {
		
		getFragment().setTitle(getFData().dialogTitle);
		
		getFragment().gridview.setAdapter(new NumericAdapter(getActivity(), getFData().mPeriodDisabled));
		
		bindAllLines();
		
	}
	
	public void bindAllLines(){
		for(int i = 0; i < FDNumericInput.LINE_COUNT; i++){
			bindLine(i);
		}
	}
	
	@SuppressWarnings("ConstantConditions")
	public void bindLine(final int line){
		
		// A layout with no view for this line is skipped, and that row is left untouched.
		if(getFragment().lineLabels[line] == null) return;
		
		if(getFData().values[line] != null){

			getFragment().lineLabels[line].setText(getFData().labels[line]);
			getFragment().lineValues[line].setText(getFData().values[line]);
			
			if(getFData().clickListeners[line] != null){
				// The value takes the label's paint flags and adds an underline only when a click
				// listener is set, which marks it as tappable.
				getFragment().lineValues[line].setPaintFlags(getFragment().lineLabels[line].getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			} else {
				getFragment().lineValues[line].setPaintFlags(getFragment().lineLabels[line].getPaintFlags());
			}
			
			// The listener is looked up at click time, so one set later through setLine works
			// without rebinding; any exception it throws is swallowed.
			ExtensionsKt.setOnSafeClickListener(getFragment().lineValues[line], v -> {
				if(getFData().clickListeners[line] != null){
					try{getFData().clickListeners[line].onValueClick(getFragment());}catch(Exception ignored){}
				}
				return null;
			});

			// The input callback runs once on each bind and receives the fragment.
			if(getFData().inputListeners[line] != null){
				try{getFData().inputListeners[line].valueChange(getFragment());}catch(Exception ignored){}
			}

			((ViewGroup)getFragment().lineValues[line].getParent()).setVisibility(View.VISIBLE);
			
		} else {
			((ViewGroup)getFragment().lineValues[line].getParent()).setVisibility(View.GONE);
		}
	}
	
}
