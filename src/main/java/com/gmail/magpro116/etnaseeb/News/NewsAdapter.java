/*
 * Binds NewsData items to row_news rows. Each row shows two users with their ids, names and
 * avatars, plus a date and a description. The adapter holds the caller's list by reference.
 * Tapping either avatar opens OneUser for that user's id through the ONE_USER_ID extra, except
 * that an id of "1" only plays the click sound. This differs from FavAdapter, which opens Ando for
 * that id.
 */
package com.gmail.magpro116.etnaseeb.News;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gmail.magpro116.etnaseeb.Classes.AMego;
import com.gmail.magpro116.etnaseeb.R;
import com.gmail.magpro116.etnaseeb.Users.OneUser;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.MyViewHolder> {

    private List<NewsData> list;
    Activity context;
    AMego aMego;

    /**
     * Besides showing text, the two id views carry the values that the avatar click listeners read
     * back when a row is bound.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView id;
        public TextView user_id;
        public TextView user_name;
        public TextView second_id;
        public TextView second_name;
        public TextView date;
        public TextView desc;
        public CircleImageView user_img;
        public CircleImageView second_img;

        public MyViewHolder(View view) {
            super(view);
            id = view.findViewById(R.id.txtRowNewsId);
            user_id = view.findViewById(R.id.txtRowNewsUserId);
            user_name = view.findViewById(R.id.txtRowNewsUserName);
            second_id = view.findViewById(R.id.txtRowNewsSecondId);
            second_name = view.findViewById(R.id.txtRowNewsSecondName);
            date = view.findViewById(R.id.txtRowNewsDate);
            desc = view.findViewById(R.id.txtRowNewsDesc);
            user_img = view.findViewById(R.id.imgRowNewUserImg);
            second_img = view.findViewById(R.id.imgRowNewSecondImg);
        }
    }


    public NewsAdapter(List<NewsData> list,Activity context){
        this.list=list;
        this.context=context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_news, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        NewsData newsData = list.get(position);
        // The item id is converted with String.valueOf, while the other fields are passed straight
        // to setText.
        holder.id.setText(String.valueOf(newsData.getId()));
        holder.user_id.setText(newsData.getUser_id());
        holder.user_name.setText(newsData.getUser_name());
        holder.second_id.setText(newsData.getSecond_id());
        holder.second_name.setText(newsData.getSecond_name());
        holder.date.setText(newsData.getDat());
        holder.desc.setText(newsData.getDes());
        // Each image load has its own try, so a failed one neither skips the other nor stops the
        // bind, and clears its view of the recycled row's image.
        try {
            Picasso.with(context).load(newsData.getUser_img()).into(holder.user_img);
        }catch (Exception ex){
            Picasso.with(context).cancelRequest(holder.user_img);
            holder.user_img.setImageDrawable(null);
        }
        try {
            Picasso.with(context).load(newsData.getSecond_img()).into(holder.second_img);
        }catch (Exception ex){
            Picasso.with(context).cancelRequest(holder.second_img);
            holder.second_img.setImageDrawable(null);
        }

        // A new AMego is created on every bind and stored in the shared field used by both
        // listeners.
        aMego=new AMego(context);
        // The ids are captured as final locals when the row is bound. Each bind installs new
        // listeners, so a recycled row always acts on the ids of the item last bound to it.
        final String userId = holder.user_id.getText().toString();
        final String secondId = holder.second_id.getText().toString();

        holder.user_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                aMego.playClick(context);

                // An id of "1" ends the tap after the click sound, without navigating.
                if (userId.equals("1")){
                    return;
                }else {
                    Intent intent = new Intent(context, OneUser.class);
                    intent.putExtra("ONE_USER_ID", userId);
                    context.startActivity(intent);
                    // The transition is applied to the Activity given to the constructor, and that
                    // same Activity starts OneUser.
                    context.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                }

            }
        });
        holder.second_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                aMego.playClick(context);

                // The second avatar follows the same rule: "1" is ignored and any other id opens
                // OneUser.
                if (secondId.equals("1")){
                    return;
                }else {
                    Intent intent = new Intent(context, OneUser.class);
                    intent.putExtra("ONE_USER_ID", secondId);
                    context.startActivity(intent);
                    context.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        // The count follows the caller's list as it stands when the RecyclerView asks for it.
        return list.size();
    }
}
