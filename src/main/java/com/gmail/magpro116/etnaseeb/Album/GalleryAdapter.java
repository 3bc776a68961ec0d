/*
 * Binds GalleryData rows into a RecyclerView: it loads each image with Picasso and shows or hides
 * the delete and set-as-profile controls according to owner. The delete and profile clicks work
 * through AMego calls (delete, upPhoto, setImageUser, Gallery). After a delete, Gallery is run
 * again with the constructor's recyclerView, owner, user and txtCount to rebuild the list and
 * count. Touching an image attaches a PhotoViewAttacher to it.
 */
package com.gmail.magpro116.etnaseeb.Album;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gmail.magpro116.etnaseeb.Activities.MainActivity;
import com.gmail.magpro116.etnaseeb.Classes.AMego;
import com.gmail.magpro116.etnaseeb.R;
import com.squareup.picasso.Picasso;

import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Adapter for album photos. When `owner` is true, the delete and set-as-profile controls are
 * shown.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.MyViewHolder> {
    private List<GalleryData> list;
    Activity activity;
    boolean owner;
    /**
     * The list this adapter is attached to; its adapter's item count decides which delete branch
     * runs, and it is the target of every reload.
     */
    RecyclerView recyclerView;
    AMego aMego;
    String user;
    TextView txtCount;
    /**
     * Replaced on every touch event on any image.
     */
    PhotoViewAttacher pAttacher ;

    public GalleryAdapter(List<GalleryData> list, Activity activity,boolean owner,RecyclerView recyclerView,String user,TextView txtCount) {

        this.list = list;
        this.activity=activity;
        this.owner=owner;
        this.recyclerView=recyclerView;
        this.user=user;
        this.txtCount=txtCount;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.row_gallery,parent,false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final GalleryData items=list.get(position);
        // The row id is kept in this TextView so the delete handler can read it back as text.
        holder.txtGalleryId.setText(items.getId());
        // Any exception from Picasso is swallowed so that binding still sets visibility and
        // listeners.
        try {
            Picasso.with(activity).load(items.getImg()).into(holder.img);
        }
        catch (Exception ex){

        }
        // Both branches set all three views because holders are recycled; without the else, a
        // reused holder could keep owner controls from an earlier bind.
        if(owner){
            holder.imgDeleteAlbum.setVisibility(View.VISIBLE);
            holder.imgProfileAlbum.setVisibility(View.VISIBLE);
            holder.txtRowGalleryProfile.setVisibility(View.VISIBLE);
        }
        else {
            holder.imgDeleteAlbum.setVisibility(View.GONE);
            holder.imgProfileAlbum.setVisibility(View.GONE);
            holder.txtRowGalleryProfile.setVisibility(View.GONE);
        }

        // A new AMego is made on every bind and stored in the shared field; click handlers read
        // the field when clicked, so they use the instance from the most recent bind.
        aMego=new AMego(activity);
        holder.imgDeleteAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count comes from recyclerView's current adapter rather than list.size().
                int count=recyclerView.getAdapter().getItemCount();
                // The last remaining photo can't be deleted
                if(count==1){
                    Toast.makeText(activity,activity.getString(R.string.profileImage),Toast.LENGTH_SHORT).show();
                }
                else if(count==2){

                    // With two photos left, the delete is followed by upPhoto and setImageUser for
                    // the other row's image, the one that stays, then a reload.
                    String remaining = list.get(1 - position).getImg();
                    try {
                        // Uses the row id stored in txtGalleryId at bind time.
                        aMego.delete("delAlbum.php?rowId=",holder.txtGalleryId.getText().toString());
                        Toast.makeText(activity,activity.getString(R.string.deleted),Toast.LENGTH_SHORT).show();
                        aMego.upPhoto(remaining);
                        aMego.setImageUser(remaining);
                        aMego.Gallery(recyclerView,owner,user,txtCount);

                    }
                    catch (Exception e){
                        Toast.makeText(activity,activity.getString(R.string.error),Toast.LENGTH_SHORT).show();
                        aMego.Gallery(recyclerView,owner,user,txtCount);
                        // On failure the gallery is still reloaded and upPhoto is still sent for
                        // the remaining image, but setImageUser is not called.
                        aMego.upPhoto(remaining);
                    }
                }
                else {
                    try {
                        // Three or more photos: delete, then reload, with no change to the profile
                        // image.
                        aMego.delete("delAlbum.php?rowId=",holder.txtGalleryId.getText().toString());
                        Toast.makeText(activity,activity.getString(R.string.deleted),Toast.LENGTH_SHORT).show();
                        aMego.Gallery(recyclerView,owner,user,txtCount);

                    }
                    catch (Exception e){
                        Toast.makeText(activity,activity.getString(R.string.error),Toast.LENGTH_SHORT).show();
                        aMego.Gallery(recyclerView,owner,user,txtCount);
                    }
                }
            }
        });

        holder.imgProfileAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends this row's image as the profile photo, sets it locally, then navigates to
                // MainActivity.
                aMego.upPhoto(items.getImg());
                aMego.setImageUser(items.getImg());
                aMego.goActivity(MainActivity.class);
            }
        });
        holder.img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event unconsumed; a fresh attacher is built for each
                // touch event, including every move.
                pAttacher = new PhotoViewAttacher(holder.img);
                pAttacher.update();
                return false;
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's view lookups; txtRowGalleryProfile and the two icons are the owner-only
     * controls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtGalleryId,txtRowGalleryProfile;
        ImageView imgProfileAlbum,img,imgDeleteAlbum;
        public MyViewHolder(View itemView) {
            super(itemView);
            txtGalleryId=itemView.findViewById(R.id.txtGalleryId);
            txtRowGalleryProfile=itemView.findViewById(R.id.txtRowGalleryProfile);
            img=itemView.findViewById(R.id.imgGallery);
            imgDeleteAlbum=itemView.findViewById(R.id.imgDeleteAlbum);
            imgProfileAlbum=itemView.findViewById(R.id.imgProfileAlbum);
        }
    }
}
