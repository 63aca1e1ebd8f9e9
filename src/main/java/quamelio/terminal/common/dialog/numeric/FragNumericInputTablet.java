/*
 * Numeric-input fragment that, once its view exists, routes the data's close requests to its own
 * onBackPressed and shows its title in the host activity's title.
 */
package quamelio.terminal.common.dialog.numeric;

import android.os.Bundle;
import android.view.View;

import quamelio.terminal.app.charts.colors.ColorPickerData;

public class FragNumericInputTablet extends FragNumericInput {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

		((FDNumericInput)data).closeListener = new ColorPickerData.CloseListener() {
			@Override
			public void close() {
				FragNumericInputTablet.this.onBackPressed();
			}
		};
    }

	@Override
	public void setTitle(CharSequence title) {
		getActivity().setTitle(title);
	}
}
