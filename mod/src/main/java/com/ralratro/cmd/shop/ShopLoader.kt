/*
 * Parses each .json file under configDir into a Shop with Gson and indexes it in loadedShops by
 * name; getShop finds nothing before loadAll.
 */
package com.ralratro.cmd.shop

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import java.io.File

object ShopLoader {
    private val gson: Gson = GsonBuilder().setPrettyPrinting().create()
    private val configDir = File("config/cobblemonmythicaldungeon/shops")
    val loadedShops = mutableMapOf<String, Shop>()

    fun loadAll() {
        loadedShops.clear()
        if (!configDir.exists()) configDir.mkdirs()

        configDir.listFiles { file -> file.extension == "json" }?.forEach { file ->
            try {
                val shop = gson.fromJson(file.readText(), Shop::class.java)
                // For a repeated name, a later-listed file replaces the earlier one.
                loadedShops[shop.name] = shop
            } catch (e: Exception) {
                println("[CMD] Failed to load shop from ${file.name}: ${e.message}")
            }
        }
    }

    fun getShop(name: String): Shop? = loadedShops[name]
}
