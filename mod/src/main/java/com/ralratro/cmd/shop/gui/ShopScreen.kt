/*
 * Client-side shop screen that lists a shop's items in pages, lets the player pick a row and set a
 * signed pending quantity for it (positive to buy, negative to sell), and shows the cart, its
 * bonus lines, a running total and the current balance. Each render pass draws everything and
 * records the hit rectangles (pagination, quantity controls, Confirm, Clear). The click handler
 * tests those rectangles, so clicks always act on the layout of the last frame drawn. The render
 * and click paths share selectedIndex, currentPage and the cart. The balance comes only from
 * applyBalance and onTransactionResult, and Confirm sends the whole cart to the server.
 */
package com.ralratro.cmd.shop.gui

import com.ralratro.cmd.quest.util.RewardFormatter
import com.ralratro.cmd.shop.BonusReward
import com.ralratro.cmd.shop.ShopItem
import com.ralratro.cmd.shop.network.TransactionPackets
import com.ralratro.cmd.util.ShopTooltipData
import com.ralratro.cmd.util.ShopTooltipRenderer
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_327
import net.minecraft.class_332
import net.minecraft.class_437
import net.minecraft.class_746
import net.minecraft.class_7923
import kotlin.math.max
import kotlin.math.roundToInt

@Environment(EnvType.CLIENT)
class ShopScreen(
    private val shopName: String,
    items: List<ShopItem>
) : class_437(class_2561.method_43470("Shop")) {

    private val boxTex = class_2960.method_60655("cobblemon-mythical-dungeon","textures/gui/shop_box.png")
    private val currencyTex = class_2960.method_60655("cobblemon-mythical-dungeon","textures/gui/poke.png")

    /**
     * Rows are built once, in the order of the item list; a material string whose parse returns
     * null throws at construction because of the !!.
     */
    private val rows = items.map {
        val stack: class_1799 = it.toItemStack()
        ShopUI.ShopRow(
            id = class_2960.method_12829(it.material)!!,
            item = stack,
            name = stack.method_7964().string,
            lore = it.lore,
            buy  = it.buyPrice,
            sell = it.sellPrice
        )
    }

    /**
     * Keyed by the same parsed id, so two items with the same material keep only the last one
     * here, and they share one cart quantity because the cart is also keyed by id.
     */
    private val originalItems: Map<class_2960, ShopItem> = items.associateBy { class_2960.method_12829(it.material)!! }

    /**
     * A global index into rows, not an index relative to the page.
     */
    private var selectedIndex = 0
    private var currentPage = 0
    private var balance = 0.0

    private val itemsPerPage = ShopUI.ITEMS_PER_PAGE
    /**
     * Computed once, because rows never changes after construction.
     */
    private val totalPages = ShopPagination.calculateTotalPages(rows.size, itemsPerPage)

    private data class ItemKey(val id: class_2960)

    private val cart = PendingCart()
    private val controlBounds = ShopControls.ControlBounds()
    private val paginationBounds = ShopPagination.PaginationBounds()

    /**
     * Both ranges are closed, so a click on the right or bottom edge pixel still counts as a hit.
     */
    private data class Rect(var x1:Int=0,var y1:Int=0,var x2:Int=0,var y2:Int=0){
        fun contains(mx:Int,my:Int)= mx in x1..x2 && my in y1..y2
        fun set(left:Int,top:Int,right:Int,bottom:Int){x1=left;y1=top;x2=right;y2=bottom}
    }
    /**
     * These stay all zero until the first bottom bar draw, then are overwritten on every frame.
     */
    private val rectConfirm = Rect()
    private val rectClear   = Rect()

    override fun method_25426() {
        super.method_25426()
        ClientPlayNetworking.send(TransactionPackets.RequestBalancePacket())
    }

    override fun method_25394(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        method_25420(ctx, mouseX, mouseY, delta)
        val mc = class_310.method_1551()
        val font = mc.field_1772
        val bx = ShopUI.boxX(field_22789)
        val by = ShopUI.boxY(field_22790)
        ctx.method_25290(boxTex, bx, by, 0f, 0f, ShopUI.BOX_WIDTH, ShopUI.BOX_HEIGHT, ShopUI.BOX_WIDTH, ShopUI.BOX_HEIGHT)

        val title = RewardFormatter.formatToken(shopName)
        val headerY = by + ShopUI.PLAQUE_OFFSET + (ShopUI.PLAQUE_HEIGHT - font.field_2000) / 2
        ctx.method_25300(font, title,  bx + 167, headerY, 0xFFFFFF)

        val listX = ShopUI.listX(bx)
        val listY = ShopUI.listY(by)

        val pageRows = getPageRows()
        // The highlight index is relative to the page and is -1 when the selection lies on another
        // page.
        val listResult = ShopList.draw(ctx, pageRows.map { ShopList.RowData(it.id.toString(), it.item, it.name) },
            if (isSelectedOnCurrentPage()) selectedIndex - getPageStartIndex() else -1, 0,
            listX, listY, ShopUI.LEFT_WIDTH, ShopUI.ROW_HEIGHT, itemsPerPage, mouseX, mouseY)

        if (isSelectedOnCurrentPage()) {
            val selectedRow = rows[selectedIndex]
            val currentQty = cart.qty(ItemKey(selectedRow.id))
            // For example, with 10 items per page, selectedIndex 12 on page 1 gives an offset of 2
            // rows below listY.
            val selectedRowY = listY + (selectedIndex - getPageStartIndex()) * ShopUI.ROW_HEIGHT
            ShopControls.draw(ctx, font, listX, selectedRowY, currentQty, ShopUI.LEFT_WIDTH, ShopUI.ROW_HEIGHT, controlBounds)
        } else {
            // Without this reset, the control bounds from an earlier selection would keep catching
            // clicks after the selected row leaves the page.
            controlBounds.reset()
        }

        if (totalPages > 1) {
            val paginationY = listY + 168
            ShopPagination.draw(ctx, font, listX, paginationY, currentPage, totalPages, mouseX, mouseY, paginationBounds)
        }

        renderCartPanel(ctx, font, listX, listY)
        renderBottomBar(ctx, font, bx, by, listX)

        // Drawn last so the tooltip sits above the cart and bottom bar; hoveredIndex is relative
        // to the page and is turned into a global index first.
        listResult.hoveredIndex?.let { hoveredPageIndex ->
            val globalIndex = getPageStartIndex() + hoveredPageIndex
            if (globalIndex in rows.indices) {
                val row = rows[globalIndex]
                val originalItem = originalItems[row.id]
                ShopTooltipRenderer.draw(ctx, ShopTooltipData(row.name, row.lore, row.buy, row.sell, row.item, originalItem?.bonusReward, mouseX, mouseY), field_22789, field_22790)
            }
        }
    }

    private fun getPageStartIndex(): Int = currentPage * itemsPerPage
    /**
     * Example: 25 rows at 10 per page on page 2 gives start 20 and end min(30, 25) = 25, so the
     * page holds 5 rows.
     */
    private fun getPageEndIndex(): Int = (getPageStartIndex() + itemsPerPage).coerceAtMost(rows.size)
    private fun getPageRows(): List<ShopUI.ShopRow> = rows.subList(getPageStartIndex(), getPageEndIndex())
    private fun isSelectedOnCurrentPage(): Boolean = selectedIndex in getPageStartIndex() until getPageEndIndex()

    /**
     * Entries follow the cart's insertion order and each takes 14 pixels; an entry that earns a
     * bonus takes a second line.
     */
    private fun renderCartPanel(ctx: class_332, font: class_327, listX: Int, listY: Int) {
        var py = listY; val px = ShopUI.rightX(listX)
        if (cart.isEmpty()) { ctx.method_51433(font, "No items in cart", px, py, 0x777777, false); return }
        cart.map.forEach { (key, qty) ->
            val row = rows.firstOrNull { it.id == key.id }
            // Falls back to the raw id text when no row matches the key.
            val name = row?.name ?: key.id.toString()
            ctx.method_51433(font, "$qty x $name", px, py, 0xDDDDDD, false)
            val originalItem = originalItems[key.id]
            val bonus: BonusReward? = originalItem?.bonusReward
            // One bonus line per purchase that reaches the required quantity
            if (bonus != null && qty > 0) {
                // Integer division: qty 7 with requiredQuantity 3 triggers twice, and a
                // rewardQuantity of 2 then shows +4; sell entries (qty below 0) are skipped.
                val timesTriggered = qty / bonus.requiredQuantity
                if (timesTriggered > 0) {
                    val totalBonusQty = timesTriggered * bonus.rewardQuantity
                    py += 14
                    // Shows only the text after the last ':' of the reward material.
                    ctx.method_51433(font, "  +${totalBonusQty}x ${bonus.rewardMaterial.substringAfterLast(':')} (bonus)", px, py, 0xFFD700, false)
                }
            }
            py += 14
        }
    }

    private fun renderBottomBar(ctx: class_332, font: class_327, bx: Int, by: Int, listX: Int) {
        val barY = ShopUI.bottomY(by)
        val balanceStr = "Balance: ${format(balance.toFloat())}"
        ctx.method_51433(font, balanceStr, listX, barY, 0xFFFFFF, false)
        val balanceWidth = font.method_1727(balanceStr)
        ctx.method_25290(currencyTex, listX + balanceWidth + 3, barY - 4, 0f, 0f, ShopUI.CURRENCY_SIZE, ShopUI.CURRENCY_SIZE, ShopUI.CURRENCY_SIZE, ShopUI.CURRENCY_SIZE)

        val total = computeTotal()
        // A negative total means the cart sells more than it buys; it is shown as its magnitude in
        // parentheses.
        val totalStr = if (total < 0) "Total: (${format(-total)})" else "Total: ${format(total)}"
        val w = font.method_1727(totalStr)
        val rightMargin = ShopUI.PADDING_H; val iconSize = ShopUI.CURRENCY_SIZE; val iconTextGap = 3; val sectionGap = 10
        // The total is right-aligned so that its icon, placed 3 pixels after the text, ends
        // rightMargin pixels inside the box's right edge.
        val totalTextX = bx + ShopUI.BOX_WIDTH - iconSize - w - rightMargin
        ctx.method_51433(font, totalStr, totalTextX, barY, 0xFFFFFF, false)
        ctx.method_25290(currencyTex, totalTextX + w + iconTextGap, barY - 4, 0f, 0f, iconSize, iconSize, iconSize, iconSize)

        val actY = barY + font.field_2000 + 4
        val lblConfirm = "Confirm"; val lblClear = "Clear"
        val wConfirm = font.method_1727(lblConfirm); val wClear = font.method_1727(lblClear)
        // Clear is right-aligned to the same margin, and Confirm sits sectionGap pixels to its
        // left.
        val clearX = bx + ShopUI.BOX_WIDTH - rightMargin - wClear
        val confirmX = clearX - sectionGap - wConfirm
        ctx.method_51433(font, lblConfirm, confirmX, actY, if (cart.isEmpty()) 0x777777 else 0xA5FFB5, false)
        ctx.method_51433(font, lblClear,   clearX,   actY, 0xFFAAAA, false)
        rectConfirm.set(confirmX, actY, confirmX + wConfirm, actY + font.field_2000)
        rectClear.set(clearX,   actY, clearX + wClear, actY + font.field_2000)
    }

    /**
     * Only button 0 is handled here. Checks run in the order pagination, Clear, Confirm, quantity
     * controls, then row selection, and the first hit returns true.
     */
    override fun method_25402(mx: Double, my: Double, button: Int): Boolean {
        val mxI = mx.toInt(); val myI = my.toInt()
        if (button != 0) return super.method_25402(mx, my, button)

        if (paginationBounds.prev.contains(mxI, myI) && currentPage > 0) {
            currentPage--
            if (!isSelectedOnCurrentPage()) selectedIndex = getPageStartIndex()
            return true
        }
        if (paginationBounds.next.contains(mxI, myI) && currentPage < totalPages - 1) {
            currentPage++
            if (!isSelectedOnCurrentPage()) selectedIndex = getPageStartIndex()
            return true
        }

        if (rectClear.contains(mxI, myI)) { cart.clear(); return true }
        // Sends the signed quantities in cart order, but does not clear the cart; that happens
        // only in onTransactionResult on success.
        if (rectConfirm.contains(mxI, myI) && !cart.isEmpty()) {
            val lines = cart.map.map { TransactionPackets.TxEntry(it.key.id, it.value) }
            ClientPlayNetworking.send(TransactionPackets.ConfirmTransactionPacket(shopName, lines))
            return true
        }

        // Negative quantities mean selling; selling is capped at what the player holds
        if (isSelectedOnCurrentPage()) {
            val selectedRow = rows[selectedIndex]
            val itemKey = ItemKey(selectedRow.id)
            var q = cart.qty(itemKey)
            val cap = playerCount(selectedRow.id)
            // ll sets the quantity to sell everything held, or to 0 (which removes the entry) when
            // the player holds none. l steps down but not below -cap; for example, with cap 5 and
            // q -5 it stays at -5. r and rr raise the quantity with no upper bound.
            if (controlBounds.ll.contains(mxI, myI)) { q = if (cap > 0) -cap else 0; cart.set(itemKey, q); return true }
            if (controlBounds.l.contains(mxI, myI)) { q = max(q - 1, -cap); cart.set(itemKey, q); return true }
            if (controlBounds.r.contains(mxI, myI)) { q += 1; cart.set(itemKey, q); return true }
            if (controlBounds.rr.contains(mxI, myI)) { q += 10; cart.set(itemKey, q); return true }
        }

        // Row hits are worked out from the y position alone: any click at or below listY whose row
        // index falls on the current page selects that row, wherever x is.
        val by = ShopUI.boxY(field_22790)
        val listY = ShopUI.listY(by)
        val rel = myI - listY
        if (rel >= 0) {
            val pageIndex = rel / ShopUI.ROW_HEIGHT
            val pageRows = getPageRows()
            if (pageIndex in pageRows.indices) {
                selectedIndex = getPageStartIndex() + pageIndex
                return true
            }
        }
        return super.method_25402(mx, my, button)
    }

    /**
     * Returns 0 when there is no client player; otherwise it sums the stack counts of the matching
     * item across two of the inventory's stack lists.
     */
    private fun playerCount(id: class_2960): Int {
        val player: class_746 = class_310.method_1551().field_1724 ?: return 0
        val item: class_1792 = class_7923.field_41178.method_10223(id)
        return player.method_31548().field_7547.asSequence().filter { !it.method_7960() && it.method_7909() == item }.sumOf { it.method_7947() } +
                player.method_31548().field_7544.asSequence().filter { !it.method_7960() && it.method_7909() == item }.sumOf { it.method_7947() }
    }

    /**
     * Buy price applies to positive quantities and sell price to negative ones; for example, 3 at
     * buy 10 plus -2 at sell 4 gives 30 - 8 = 22. Keys without a row are skipped.
     */
    private fun computeTotal(): Float {
        var sum = 0f
        cart.map.forEach { (key, qty) ->
            val row = rows.firstOrNull { it.id == key.id } ?: return@forEach
            sum += if (qty >= 0) qty * row.buy else qty * row.sell
        }
        return sum
    }
    /**
     * Rounds to two decimals and drops a trailing ".0": 12.0 becomes "12" and 3.456 becomes
     * "3.46".
     */
    private fun format(v: Float): String {
        val rounded = (v * 100).roundToInt() / 100f
        val raw = rounded.toString()
        return if (raw.endsWith(".0")) raw.dropLast(2) else raw
    }

    /**
     * Setting a quantity to 0 removes its entry, so isEmpty is true only when no entry holds a
     * quantity other than zero; the LinkedHashMap keeps insertion order for display and sending.
     */
    private class PendingCart {
        val map = LinkedHashMap<ItemKey, Int>()
        fun qty(key: ItemKey) = map[key] ?: 0
        fun set(key: ItemKey, q: Int) { if (q == 0) map.remove(key) else map[key] = q }
        fun isEmpty() = map.isEmpty()
        fun clear() = map.clear()
    }

    override fun method_25421(): Boolean = false

    fun applyBalance(amount: Double) { balance = amount }
    /**
     * The balance is always replaced, but the cart is cleared only on success, so after a failure
     * the cart stays as it was for another Confirm.
     */
    fun onTransactionResult(success: Boolean, newBalance: Double) {
        balance = newBalance
        if (success) cart.clear()
    }
}
