/*
 * Drives an evaluation form in which every row uses one layout and the TempBean type picks which
 * part shows. Types 0, -1 and -2 show the value as text, type 1 shows key and value together, type
 * 2 shows a rating bar for the row's evaluation item, and any other type shows a labelled text
 * input. Ratings and typed text are written back into the beans, so results are read from the
 * adapter's data. A text input placed right after a rating row is prefilled with that rating's
 * comment content.
 */
package com.dorvivan.rentcustomer.ui.adapter.customer;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zentatia.base.BaseAdapter;
import com.zentatia.base.utils.StringUtils;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.common.MyAdapter;

public class EvaluationAdapter extends MyAdapter<TempBean> {

    /**
     * True by default. It disables only the text inputs, not the rating bars.
     */
    private boolean readOnly = true;

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public EvaluationAdapter(Context context) {
        super(context);
    }

    /**
     * Every type shares the one holder class, but holders are pooled by type, so a reused holder
     * last showed a row of the same type.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    public class ViewHolder extends BaseAdapter.ViewHolder {
        // Kept so that a later bind can take it off again: a reused holder writes only into its
        // current row.
        private TextWatcher watcher;

        private RatingBar rb;
        private LinearLayout linear_eva;
        private TextView tv_name,tv_temp;
        private EditText et_txt;

        public ViewHolder() {
            super(R.layout.item_evaluation);
        }

        @Override
        public void onBindView(int position) {

            tv_temp=findViewById(R.id.tv_temp);
            linear_eva = findViewById(R.id.linear_eva);
            tv_name = findViewById(R.id.tv_name);
            rb = findViewById(R.id.rb);
            et_txt = findViewById(R.id.et_txt);
            TempBean tb = getItem(position);

            // Every part starts hidden, and the branch below shows only what its type needs.
            linear_eva.setVisibility(View.GONE);
            tv_temp.setVisibility(View.GONE);
            et_txt.setVisibility(View.GONE);

            if (tb.getType() == 0) {
                tv_temp.setVisibility(View.VISIBLE);
                tv_temp.setText(tb.getValue());
            } else if (tb.getType() == 1) {
                tv_temp.setVisibility(View.VISIBLE);

                tv_temp.setText(tb.getKey() + tb.getValue());
            } else if (tb.getType() == -1||tb.getType()==-2) {

                tv_temp.setVisibility(View.VISIBLE);
                tv_temp.setText(tb.getValue());
            } else if (tb.getType() == 2) {

                linear_eva.setVisibility(View.VISIBLE);

                tv_name.setText(tb.getEb().getName());
                // The item's top score sets the star count, so "5" gives five stars. A value that
                // is not an integer throws NumberFormatException.
                rb.setNumStars(Integer.parseInt(tb.getEb().getTopFraction()));

                // Unit "2" allows half stars, so 3.5 can be picked. Any other unit allows whole
                // stars only.
                if ("2".equals(tb.getEb().getUnit()))
                    rb.setStepSize(0.5f);
                else
                    rb.setStepSize(1f);

                // Stores the rating in the item as a string, so 3.5 becomes "3.5". Setting a new
                // listener replaces the one from this holder's previous bind.
                rb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                        tb.getEb().setFraction(rating + "");
                    }
                });

                // An empty score shows no stars.
                if(!StringUtils.isEmpty(tb.getEb().getFraction()))
                    rb.setRating(Float.parseFloat(tb.getEb().getFraction()));
                else
                    rb.setRating(0);


            } else {

                tv_temp.setText(tb.getKey());
                et_txt.setVisibility(View.VISIBLE);
                et_txt.setHint(tb.getHint());

                // In read-only mode the input is disabled but still shows its text.
                et_txt.setEnabled(!readOnly);

                if (watcher != null) et_txt.removeTextChangedListener(watcher);
                et_txt.addTextChangedListener(watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Only focused edits are stored, so the setText calls below, which fire
                        // this watcher during bind, do not write into the row.
                        if (et_txt.isFocused()) {
                            // Writes go to the position captured at bind time, and value and temp1
                            // both get the same text.
                            getItem(position).setValue(s.toString());
                            getItem(position).setTemp1(s.toString());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

               // The row's own text shows, unless the row before this one is a rating: then its
               // comment content is prefilled here. The bounds check keeps position 0 from reading
               // index -1.
               et_txt.setText(tb.getValue());
               if(position-1>=0&&position-1<getData().size()){
                   if(getItem(position-1).getType() == 2)
                       et_txt.setText(getItem(position - 1).getEb().getContent());
               }
            }
        }
    }
}
