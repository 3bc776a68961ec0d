/*
 * Shows a list of AskData rows in a RecyclerView. Each row gets its id, text and image, and
 * tapping the image opens OneUser for that row's id. The adapter keeps the caller's list object
 * itself, so the caller changes that list and notifies the adapter to refresh.
 */
package com.gmail.magpro116.etnaseeb.Ask;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gmail.magpro116.etnaseeb.R;
import com.gmail.magpro116.etnaseeb.Users.OneUser;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AskAdapter extends RecyclerView.Adapter<AskAdapter.MyViewHolder> {

    /**
     * Same List object the caller passed in. getItemCount and onBindViewHolder read it directly,
     * so changes to it need a notify call before the view shows them.
     */
    private List<AskData> list;
    Activity activity;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtId, txtDes;
        public CircleImageView img;

        public MyViewHolder(View view) {
            super(view);
            txtId = view.findViewById(R.id.txtRowId);
            txtDes = view.findViewById(R.id.txtRowAsk);
            img = view.findViewById(R.id.imgRowAsk);
        }
    }

    public AskAdapter(List<AskData> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_ask, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final AskData ask = list.get(position);
        // The id is stored as text in txtId because the click listener below reads it back from
        // there, not from ask.
        holder.txtId.setText(String.valueOf(ask.getId()));
        holder.txtDes.setText(ask.getDes());

        try {
            // The image load sits in a try so that a throwing load call ends the binding quietly;
            // the id and text above are already set by then.
            Picasso.with(activity).load(ask.getImg()).into(holder.img);
        } catch (Exception e) {
        }

        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, OneUser.class);
                // The id is read from the holder at click time, so a recycled holder passes the id
                // of the row it currently shows.
                intent.putExtra("ONE_USER_ID", holder.txtId.getText().toString());
                activity.startActivity(intent);
                // The slide-up animations replace the default transition into OneUser.
                activity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);

            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
