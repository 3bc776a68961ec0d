/*
 * Binds a list of UsersData to rows inflated from row_users_full. The entry whose id is "1" is
 * drawn as an app banner: the app name in txtMe, fixed drawables, blank user fields, no status
 * icon, and a click that goes to Ando through aMego. Every other entry shows name, age, address,
 * relation, status icon and photo, and a click opens OneUser with the id as ONE_USER_ID. Because
 * holders are recycled, each branch sets the visibility and text of the views both branches touch.
 */
package com.gmail.magpro116.etnaseeb.Users;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gmail.magpro116.etnaseeb.Activities.Ando;
import com.gmail.magpro116.etnaseeb.Classes.AMego;
import com.gmail.magpro116.etnaseeb.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class UsersAdapter extends RecyclerView.Adapter<UsersAdapter.MyViewHolder> {

    /**
     * Kept by reference. getItemCount and onBindViewHolder read it directly on every call.
     */
    private List<UsersData> list;
    Activity activity;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView id,name, age, location,relation,txtMe;
        public ImageView img,imgStatus,imageView;

        public MyViewHolder(View view) {

            super(view);

            id = view.findViewById(R.id.txtRowUsersId);
            name = view.findViewById(R.id.txtRowUsersName);
            age = view.findViewById(R.id.txtRowUsersAge);
            location = view.findViewById(R.id.txtRowUsersLocation);
            relation=view.findViewById(R.id.txtRowUsersRelation);
            txtMe=view.findViewById(R.id.txtMe);
            imageView=view.findViewById(R.id.xxImage);
            imgStatus=view.findViewById(R.id.imgStatus);

            img = view.findViewById(R.id.imgRowUsers);

        }
    }


    public UsersAdapter(List<UsersData> list,Activity activity) {

        this.list = list;
        this.activity=activity;
    }

    /**
     * Replaced on each bind, always built over the same activity. The click listeners read this
     * field, so a click uses the instance from the most recent bind.
     */
    AMego aMego;
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_users_full, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Unit word appended to the age. For example, age "25" is shown as "25 " followed by this
        // string.
        String year=activity.getString(R.string.years);

        UsersData user = list.get(position);

        holder.id.setText(String.valueOf(user.getId()));

            // A status of "1" shows the on drawable, and any other value shows the of drawable.
            if (user.getOnSt().equals("1")){
                holder.imgStatus.setImageResource(R.drawable.on);
            }else {
                holder.imgStatus.setImageResource(R.drawable.of);
            }

         aMego = new AMego(activity);

         // Example: id 1 becomes "1" and takes the banner branch, while id 12 becomes "12" and
         // takes the normal branch. It is final so the click listener below can capture it.
         final String mId=String.valueOf(user.getId());
         if (mId.equals("1")){

            holder.txtMe.setVisibility(View.VISIBLE);
            holder.txtMe.setText(activity.getString(R.string.app_name));
            holder.txtMe.setTextSize(29.6f);
             holder.txtMe.setTextColor(Color.parseColor("#058aa7"));
            aMego.setType(holder.txtMe);

            holder.name.setText("");
            holder.location.setText("");
            holder.age.setText("");
            holder.relation.setText("");
            // A user's image still loading into this recycled holder mustn't replace the banner's.
            Picasso.with(activity).cancelRequest(holder.imageView);
            Picasso.with(activity).cancelRequest(holder.img);
            holder.imageView.setImageResource(R.drawable.ic_vvv);
            holder.img.setImageResource(R.drawable.oreo);

            // Hidden here and made visible again in the other branch, since the same holder may
            // next show a normal user.
            holder.imgStatus.setVisibility(View.GONE);
        }else {

             holder.txtMe.setVisibility(View.GONE);
             holder.name.setText(user.getUser_name());
             holder.age.setText(user.getUser_age()+" "+year);
             holder.location.setText(user.getUser_address());
             holder.relation.setText(user.getRelation());

             // Cleared as well as hidden, so a banner's title does not linger in the recycled
             // view.
             holder.txtMe.setText("");
             holder.imgStatus.setVisibility(View.VISIBLE);

             try {

                 // Both image views get the same URL. A load call that throws is absorbed, and the
                 // views are cleared of the recycled row's images.
                 Picasso.with(activity).load(user.getUser_image()).into(holder.img);
                 Picasso.with(activity).load(user.getUser_image()).into(holder.imageView);
             }catch (Exception ignored){
                 Picasso.with(activity).cancelRequest(holder.img);
                 Picasso.with(activity).cancelRequest(holder.imageView);
                 holder.img.setImageDrawable(null);
                 holder.imageView.setImageDrawable(null);
             }
         }

        // A new listener replaces the one left from the holder's previous row, so a click acts on
        // the entry now shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mId.equals("1")){
                    aMego.goActivity(Ando.class);
                }else {
                    aMego.playClick(activity);
                    Intent i=new Intent(activity,OneUser.class);
                    i.putExtra("ONE_USER_ID",mId);
                    activity.startActivity(i);
                    activity.overridePendingTransition(R.anim.slide_in_up,R.anim.slide_out_up);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per list entry, including the banner entry.
        return list.size();
    }
}
