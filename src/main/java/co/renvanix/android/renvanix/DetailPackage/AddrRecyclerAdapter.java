/*
 * Shows a contact's saved addresses in a RecyclerView, one row per entry, each with a type label,
 * the address text and a map icon. Rows stay empty until setAddresses supplies a list, which also
 * redraws every row. Clicking a row's map icon geocodes the displayed address text and passes a
 * geo: URI to whatever app handles ACTION_VIEW. When geocoding finds nothing, the URI falls back
 * to a query search.
 */
package co.renvanix.android.renvanix.DetailPackage;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.renvanix.android.renvanix.R;
import co.renvanix.android.renvanix.db.LetsAddr;

import java.io.IOException;
import java.util.List;

public class AddrRecyclerAdapter extends RecyclerView.Adapter
{
    /**
     * Null until setAddresses is called; getItemCount treats that as zero rows.
     */
    private List<LetsAddr> addresses;
    /**
     * Used by the click handler both to build the Geocoder and to start the map activity.
     */
    private Context context;

    public AddrRecyclerAdapter(Context context)
    {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return inflateViewHolder(parent, viewType);
    }

    public ListItemViewHolder inflateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_addr_item, parent, false);
        return new ListItemViewHolder(view);
    }

    public static final class ListItemViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.addr_type)
        TextView addr_type;
        @BindView(R.id.detail_addr)
        TextView detail_addr;
        @BindView(R.id.addr_map)
        ImageView addr_map;

        public ListItemViewHolder(View view)
        {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The cast holds because onCreateViewHolder only ever creates ListItemViewHolder
        // instances.
        bindAddress((ListItemViewHolder) holder, position);
    }

    public void bindAddress(ListItemViewHolder holder, int position)
    {
        holder.addr_map.setVisibility(View.INVISIBLE);
        holder.addr_type.setText(getTypeLabelRes(addresses.get(position).getAddrType()));
        holder.detail_addr.setText(addresses.get(position).getAddress());
        holder.addr_map.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Location location;
                // Starts at latitude and longitude 0.0; these values stay when geocoding fails or
                // finds no match, and the URI then relies on its ?q= part.
                location = new Location("");
                Geocoder geocoder = new Geocoder(context);
                List<Address> adrressList = null;
                try
                {
                    // At most one result is requested, so the loop below copies the coordinates of
                    // that single match; an IOException leaves the list null and is only logged.
                    adrressList = geocoder.getFromLocationName(holder.detail_addr.getText()
                            .toString(), 1);
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
                if (adrressList != null)
                {
                    for (int i = 0; i < adrressList.size(); i++)
                    {
                        Address address = adrressList.get(i);
                        double addrLatitude = address.getLatitude();
                        double addrLongitude = address.getLongitude();
                        location.setLatitude(addrLatitude);
                        location.setLongitude(addrLongitude);
                    }
                }
                try
                {
                    // Worked example: a match at 48.85, 2.35 gives geo:48.85,2.35, while no match
                    // for "12 Main St" gives geo:0.0,0.0?q=12%20Main%20St.
                    Uri gmmIntentUri = android.net.Uri.parse("geo:" +
                            Double.toString(location.getLatitude()) + "," +
                            Double.toString(location.getLongitude())
                            // no match: the map app searches for the address itself
                            + (adrressList == null || adrressList.isEmpty() ? "?q=" + Uri.encode(holder.detail_addr.getText().toString()) : ""));
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    context.startActivity(mapIntent);
                } catch (ActivityNotFoundException e)
                {
                    // With no app to handle the geo: URI, the click only logs the exception and
                    // nothing opens.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return (addresses != null ? addresses.size() : 0);
    }

    /**
     * Maps the stored type code to a label string resource: 1 gives home, 2 gives work, and every
     * other value, such as 0 or 3, gives other.
     */
    public int getTypeLabelRes(int type)
    {
        return (type == 1 ? R.string.TYPE_HOME :
                (type == 2 ? R.string.TYPE_WORK : R.string.TYPE_OTHER));
    }

    private String tag = getClass().getName();

    /**
     * Keeps the given list by reference, then redraws every row.
     */
    public void setAddresses(List<LetsAddr> addresses)
    {
        this.addresses = addresses;
        notifyDataSetChanged();
    }
}
