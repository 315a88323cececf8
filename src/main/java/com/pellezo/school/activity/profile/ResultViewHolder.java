/*
 * Holds the name view of a city search result row so CitySearchResultAdapter can reuse recycled
 * rows without findViewById.
 */
package com.pellezo.school.activity.profile;

import android.widget.TextView;

final class ResultViewHolder {
    TextView nameView;
}
