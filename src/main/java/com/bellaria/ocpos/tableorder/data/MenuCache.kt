package com.bellaria.ocpos.tableorder.data

class MenuCache {

    /**
     * Groups a hash string with the store info and menu data it accompanies.
     */
    data class Loaded(val hash: String, val store: StoreInfo, val menu: MenuData)

}
