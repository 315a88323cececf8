/*
 * Reruns the city search on each edit. It copies the search field's text into the activity's
 * keyword and empties the old results before calling filterCities, so filtering starts from an
 * empty list.
 */
package com.pellezo.school.activity.profile;

import android.text.Editable;

import com.pellezo.school.view.OnTextEditedListener;

final class CitySearchWatcher implements OnTextEditedListener {

    final SelectCityActivity activity;

    CitySearchWatcher(SelectCityActivity selectCityActivity) {
        this.activity = selectCityActivity;
    }

    @Override
    public final void onTextEdited(Editable s) {
        activity.keyword = activity.searchEdit.getText().toString();
        activity.searchResults.clear();
        activity.filterCities();
    }
}
