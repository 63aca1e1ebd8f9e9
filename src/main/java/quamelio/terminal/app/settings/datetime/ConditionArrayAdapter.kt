/*
 * Spinner adapter that shows each string item in one shared row layout and reuses a recycled view
 * when one is passed in. The closed spinner shows the extra row element with a bordered
 * background, while dropdown entries hide it and use a grey background.
 */
package quamelio.terminal.app.settings.datetime

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import fxopen.mobile.trader.R

class ConditionArrayAdapter(context: Context, symbols: Array<String>): ArrayAdapter<String>(context, 0, symbols) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return initView(position, convertView, parent)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return initView(position, convertView, parent, true)
    }

    private fun initView(position: Int, convertView: View?, parent: ViewGroup, isDrop: Boolean = false): View {
        val row = getItem(position)
        val v = if (convertView == null)  LayoutInflater.from(context).inflate(R.layout.i_spinner_condition, parent, false)
        else convertView

        val text = v.findViewById<TextView>(R.id.condition)
        text?.text = row
        // These are set on every call, not only when the view is inflated, because a recycled
        // convertView keeps whatever state it was last bound with.
        v.findViewById<View>(R.id.row).visibility = if (isDrop) View.GONE else View.VISIBLE
        v.setBackgroundResource(if (isDrop) R.drawable.button_grey else R.drawable.button_main_bordered)

        return v
    }
}
