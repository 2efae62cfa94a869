/*
 * Shows each ProductActivityModel as a product_row view with name, code, selling price, cost price
 * and stock, read from a static list that each new adapter replaces. Every row reports a tap, a
 * long press and a tap on its img_more view to one static ClickListener, passing the row's adapter
 * position. setOnItemClickListener has to run before the first tap, since the row handlers call
 * the listener without a check.
 */
package com.teltelin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltelin.bahaquote.R;
import com.teltelin.model.ProductActivityModel;

import java.util.ArrayList;

public class ProductActivtyAdapter extends RecyclerView.Adapter<ProductActivtyAdapter.ViewHolder> {
	/** The list of the adapter made last; the fragment indexes it by row position. */
	public static ArrayList<ProductActivityModel> categoryList;
	/** Static, so that the adapters that later reloads make still reach the listener. */
	private static ClickListener clickListener;
	private Context context;

	public interface ClickListener {
		void onItemClick(int position, View v);

		void editimage(int position, View v);

		void onItemLongClick(int position, View v);
	}

	/**
	 * Assigning the static list means every adapter instance, old or new, now binds from this
	 * list.
	 */
	public ProductActivtyAdapter(Context context, ArrayList<ProductActivityModel> list, String fromquote) {
		this.context = context;
		categoryList = list;
	}

	public void setOnItemClickListener(ClickListener clickListener) {
		ProductActivtyAdapter.clickListener = clickListener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.product_row, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		ProductActivityModel model = categoryList.get(position);
		holder.name.setText(model.getProductName());
		holder.code.setText(model.getProductCode());
		holder.sell.setText(model.getSellingPrice());
		holder.cost.setText(model.getCostPrice());
		holder.stock.setText(model.getStock());
	}

	@Override
	public int getItemCount() {
		// No list yet counts as zero rows rather than failing.
		return categoryList == null ? 0 : categoryList.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		TextView name, code, sell, cost, stock;

		ViewHolder(View itemView) {
			super(itemView);
			name = (TextView) itemView.findViewById(R.id.tv_name);
			code = (TextView) itemView.findViewById(R.id.tv_code);
			sell = (TextView) itemView.findViewById(R.id.tv_sell);
			cost = (TextView) itemView.findViewById(R.id.tv_cost);
			stock = (TextView) itemView.findViewById(R.id.tv_stock);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is
					// being removed, and that value is passed on as is.
					clickListener.onItemClick(getAdapterPosition(), v);
				}
			});
			itemView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					clickListener.onItemLongClick(getAdapterPosition(), v);
					// Returning true consumes the long press, so the plain click handler does not
					// fire after it.
					return true;
				}
			});
			// img_more gets its own handler, so a tap on it goes to editimage and not to
			// onItemClick.
			itemView.findViewById(R.id.img_more).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickListener.editimage(getAdapterPosition(), v);
				}
			});
		}
	}
}
