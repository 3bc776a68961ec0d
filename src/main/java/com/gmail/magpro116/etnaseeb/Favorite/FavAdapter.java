/*
 * Binds a list of FavData entries to row_fav cells that show an id, a name and an image loaded
 * with Picasso, and makes each cell open a screen for its id when tapped. The adapter holds the
 * caller's list by reference, so the owning activity edits that list in place and calls
 * notifyDataSetChanged to refresh the grid. An id of "1" opens Ando, and every other id opens
 * OneUser with the id passed as the ONE_USER_ID extra.
 */
package com.gmail.magpro116.etnaseeb.Favorite;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gmail.magpro116.etnaseeb.Activities.Ando;
import com.gmail.magpro116.etnaseeb.Classes.AMego;
import com.gmail.magpro116.etnaseeb.R;
import com.gmail.magpro116.etnaseeb.Users.OneUser;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FavAdapter extends RecyclerView.Adapter<FavAdapter.MyViewHolder> {

    private List<FavData> list;
    Activity activity;
    AMego aMego;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        CircleImageView img;
        TextView txtId;
        TextView txtName;

        public MyViewHolder(View view) {
            super(view);
            txtId = view.findViewById(R.id.txtRowFavUserId);
            txtName = view.findViewById(R.id.txtRowFavUserName);
            img = view.findViewById(R.id.imgRowFavUser);

        }
    }


    public FavAdapter(List<FavData> list,Activity activity){
        this.list=list;
        this.activity=activity;
    }

    @Override
    public FavAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_fav, parent, false);

        return new FavAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final FavAdapter.MyViewHolder holder, int position) {
        FavData favData = list.get(position);
        holder.txtId.setText(String.valueOf(favData.getId()));
        holder.txtName.setText(favData.getName());
        // Any exception thrown while starting the image load is dropped, so the text fields and
        // the click listener are still set up.
        try {
            Picasso.with(activity).load(favData.getImg()).into(holder.img);
        }catch (Exception ex){}

        // A new AMego is created on every bind and stored in the shared field, which the click
        // listener then uses.
        aMego=new AMego(activity);
        // The id is read back from the TextView, so it is the decimal text of the int id. For
        // example, getId() of 1 gives "1" and takes the Ando branch.
        final String id = holder.txtId.getText().toString();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aMego.playClick(activity);

                if (id.equals("1")){
                    Intent intent = new Intent(activity, Ando.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);

                }else {
                    Intent intent = new Intent(activity, OneUser.class);
                    intent.putExtra("ONE_USER_ID", id);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        // Because the list is held by reference, the count follows additions and clears the
        // activity makes before it notifies the adapter.
        return list.size();
    }
}
