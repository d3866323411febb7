/*
 * Holds a fixed, client-only table that maps eight species names to two selectable starter options
 * each, a normal and a regional variant, each paired with a display label.
 */
package com.ralratro.cmd.quiz.manager

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

/**
 * Fabric's Environment annotation marks this object as client-side, so only client code should
 * reference it.
 */
@Environment(EnvType.CLIENT)
object StarterVariants {

    /**
     * Keys are exact, case-sensitive species names, and an unlisted name yields null rather than
     * an empty list. Every list puts NORMAL first and REGIONAL second, with labels such as
     * "Regional Vulpix".
     */
    val CHOICES: Map<String, List<StarterVariantChoice>> = mapOf(
        "Pikachu"   to listOf(StarterVariantChoice("Normal Pikachu", StarterVariant.NORMAL), StarterVariantChoice("Regional Pikachu", StarterVariant.REGIONAL)),
        "Cubone"    to listOf(StarterVariantChoice("Normal Cubone", StarterVariant.NORMAL), StarterVariantChoice("Regional Cubone", StarterVariant.REGIONAL)),
        "Zorua"     to listOf(StarterVariantChoice("Normal Zorua", StarterVariant.NORMAL), StarterVariantChoice("Regional Zorua", StarterVariant.REGIONAL)),
        "Vulpix"    to listOf(StarterVariantChoice("Normal Vulpix", StarterVariant.NORMAL), StarterVariantChoice("Regional Vulpix", StarterVariant.REGIONAL)),
        "Rowlet"    to listOf(StarterVariantChoice("Normal Rowlet", StarterVariant.NORMAL), StarterVariantChoice("Regional Rowlet", StarterVariant.REGIONAL)),
        "Cyndaquil" to listOf(StarterVariantChoice("Normal Cyndaquil", StarterVariant.NORMAL), StarterVariantChoice("Regional Cyndaquil", StarterVariant.REGIONAL)),
        "Oshawott"  to listOf(StarterVariantChoice("Normal Oshawott", StarterVariant.NORMAL), StarterVariantChoice("Regional Oshawott", StarterVariant.REGIONAL)),
        "Sneasel"   to listOf(StarterVariantChoice("Normal Sneasel", StarterVariant.NORMAL), StarterVariantChoice("Regional Sneasel", StarterVariant.REGIONAL))
    )
}
