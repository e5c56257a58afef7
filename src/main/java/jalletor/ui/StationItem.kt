package jalletor.ui

import app.navigation.resources.R

/**
 * The modes a card's last journey can be given in, in the order the last-used step lists them.
 * mode is the journey type sent when adding the card; the rail entry covers the Tube and the
 * other rail lines, whose stations are picked from the station list.
 */
enum class StationItem(val mode: String, val label: Int, val transportName: Int, val titleResId: Int) {
    BUS("Bus", R.string.station_item_bus_label, R.string.station_item_bus_name, R.string.station_item_bus_title),
    RAIL("Tube", R.string.station_item_rail_label, R.string.station_item_rail_name, R.string.station_item_rail_title),
    TRAM("Tram", R.string.station_item_tram_label, R.string.station_item_tram_name, R.string.station_item_tram_title),
    RIVERBOAT("RiverBoat", R.string.station_item_riverboat_label, R.string.station_item_riverboat_name, R.string.station_item_riverboat_title),
    CABLE_CAR("CableCar", R.string.station_item_cable_car_label, R.string.station_item_cable_car_name, R.string.station_item_cable_car_title),
}
