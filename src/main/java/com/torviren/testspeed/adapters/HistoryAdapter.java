/*
 * Displays a list of past MyTest results in a RecyclerView, one item_history row per test. Each
 * row shows upload, download, ping and a two-line date. Tapping a row reports its position to the
 * OnClickItem listener, if one is set. The list is kept as the reference passed in, not a copy.
 */
package com.torviren.testspeed.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torviren.testspeed.R;
import com.torviren.testspeed.models.MyTest;
import com.torviren.testspeed.utils.DateUtils;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryHolder> {

    private Context mContext;
    private List<MyTest> mTestList;
    private OnClickItem mOnClickItem;

    public HistoryAdapter(Context context, List<MyTest> myTestList) {
        mContext = context;
        mTestList = myTestList;
    }

    @NonNull
    @Override
    public HistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_history, parent, false);
        return new HistoryHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryHolder holder, int position) {
        // Speeds and ping are appended with no space, so an upload of 3.2 reads "3.2Mbps" and a
        // ping of 20.0 reads "20.0ms".
        MyTest test = mTestList.get(position);
        holder.tvUp.setText(test.getUpload() + "Mbps");
        holder.tvDown.setText(test.getDownload() + "Mbps");
        // The line break in the pattern puts the date above the time within one view.
        holder.tvDate.setText(DateUtils.getDate(test.getDate(), "yyyy/MM/dd\nhh:mma"));
        holder.tvPing.setText(test.getPing() + "ms");
        // The listener field is read when the row is tapped, so a listener set after binding still
        // gets clicks; the position reported is the one from this bind.
        holder.itemView.setOnClickListener(v -> {
            if (mOnClickItem != null) mOnClickItem.onClick(position);
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return mTestList == null ? 0 : mTestList.size();
    }

    public void setOnClickItem(OnClickItem onClickItem) {
        mOnClickItem = onClickItem;
    }

    class HistoryHolder extends RecyclerView.ViewHolder {

        /**
         * tvDate is found under the tv_time id, not a date id.
         */
        TextView tvDate, tvDown, tvUp, tvPing;

        public HistoryHolder(View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tv_time);
            tvDown = itemView.findViewById(R.id.tv_down);
            tvUp = itemView.findViewById(R.id.tv_up);
            tvPing = itemView.findViewById(R.id.tv_ping);
        }
    }

    public interface OnClickItem {
        void onClick(int position);
    }
}
