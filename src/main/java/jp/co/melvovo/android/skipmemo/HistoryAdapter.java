/*
 * List adapter that shows each string in its owning HistoryDialog's items list as one history_row,
 * reading that list directly by position.
 */
package jp.co.melvovo.android.skipmemo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import jp.co.melvovo.android.sokumemo.R;

class HistoryAdapter extends ArrayAdapter {
    final HistoryDialog owner;
    LayoutInflater inflater;

    public HistoryAdapter(HistoryDialog owner, Context context) {
        // Resource id 0 is passed because getView inflates the rows itself instead of using
        // ArrayAdapter's default row.
        super(context, 0, owner.items);
        this.owner = owner;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // A new row stores its TextView in the tag, so a recycled row skips findViewById and only
        // gets new text.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.history_row, null);
            textView = (TextView) convertView.findViewById(R.id.TextView01);
            convertView.setTag(textView);
        } else {
            textView = (TextView) convertView.getTag();
        }
        textView.setText((String) owner.items.get(position));
        return convertView;
    }

}
