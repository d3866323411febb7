package com.ralratro.cmd.shop

import com.ralratro.cmd.CobblemonMythicalDungeon
import com.google.gson.GsonBuilder

import java.io.File

object ShopLoader {
    private val gson = GsonBuilder().setPrettyPrinting().create()
    private val configDir = File("config/cobblemonmythicaldungeon/shops")
    private val shops = mutableMapOf<String, Shop>()
    
    fun loadAll() {
        shops.clear()
        
        configDir.listFiles { file -> file.extension == "json" }?.forEach { file ->
            try {
                val shop = gson.fromJson(file.readText(), Shop::class.java)
                shops[shop.name] = shop
            } catch (e: Exception) {
                CobblemonMythicalDungeon.LOGGER.error("Failed to load shop from {}", file.name, e)
            }
        }
    }
    
    fun getShop(name: String): Shop? = shops[name]
    fun getLoadedShops(): Map<String, Shop> = shops
}
