/*
 * Turns a tap on a search suggestion into a location choice. The row position indexes the list
 * held by the picker's search adapter, and that entry's name and coordinates go to the presenter
 * as a LatLng.
 */
package app.locationpicker;

import android.view.View;
import android.widget.AdapterView;

import com.app.tgtg.model.remote.item.LatLngInfo;
import com.app.tgtg.model.remote.mapService.Locations;

import com.google.android.gms.maps.model.LatLng;

public final class LocationItemClickListener implements AdapterView.OnItemClickListener {
    public final LocationPickerView owner;

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        LocationPickerView.SearchAdapter adapter = owner.searchAdapter;
        // The position must lie within the adapter's list, because get throws on an out-of-range
        // index.
        Locations locations = adapter.locations.get(position);
        String name = locations.component2();
        LatLngInfo info = locations.component3();
        locations.component4();
        owner.presenter.onLocationSelected(new LatLng(info.getLatitude(), info.getLongitude()), name);
    }

    public LocationItemClickListener(LocationPickerView owner) {
        this.owner = owner;
    }
}
