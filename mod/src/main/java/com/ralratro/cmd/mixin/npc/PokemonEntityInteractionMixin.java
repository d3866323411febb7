/*
 * Replaces right-click interaction with Pokémon entities marked as CMD NPCs by opening a dialogue
 * screen for the server player who clicked. On the server it plays the cry, builds and sends an
 * OpenDialoguePacket, reports a TALK_TO_NPC objective keyed by the lowercase species name, then
 * ends the interaction. The packet builder looks up a DialogueEntry by entity UUID, species and
 * aspects, filters its lines through DialogueManager and picks one. A welcome line wins on a first
 * Pokédex encounter; otherwise the top-priority lines rotate using a counter stored on the
 * Pokémon. The entry's shop name and command options travel with the packet.
 */
package com.ralratro.cmd.mixin.npc;

import com.ralratro.cmd.npc.dialogue.CommandOption;
import com.ralratro.cmd.npc.dialogue.DialogueEntry;
import com.ralratro.cmd.npc.dialogue.DialogueLine;
import com.ralratro.cmd.npc.dialogue.DialogueManager;
import com.ralratro.cmd.npc.network.CommandOptionData;
import com.ralratro.cmd.npc.network.OpenDialoguePacket;
import com.ralratro.cmd.npc.util.NPCUtilsKt;
import com.ralratro.cmd.quest.ObjectiveType;
import com.ralratro.cmd.quest.manager.QuestProgressHandler;
import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokedex.PokedexEntryProgress;
import com.cobblemon.mod.common.api.pokedex.PokedexManager;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PokemonEntity.class)
public class PokemonEntityInteractionMixin {

    @Inject(method = "interactMob", at = @At("HEAD"), cancellable = true)
    private void cmd$onInteract(class_1657 player, class_1268 hand, CallbackInfoReturnable<class_1269> cir) {
        PokemonEntity self = (PokemonEntity) (Object) this;

        // Server-side only
        if (player.method_37908().method_8608()) {
            return;
        }

        // Only CMD NPCs talking to a server player
        if (!NPCUtilsKt.isCmdNpc(self) || !(player instanceof class_3222 serverPlayer)) {
            return;
        }

        // Play cry sound
        self.cry();

        // Build the dialogue packet with all logic
        OpenDialoguePacket packet = buildDialoguePacket(self, serverPlayer);

        // Send the packet
        ServerPlayNetworking.send(serverPlayer, packet);

        // Complete TALK_TO_NPC quest objective
        QuestProgressHandler.completeObjectiveIfMatches(
            serverPlayer,
            ObjectiveType.TALK_TO_NPC,
            self.getPokemon().getSpecies().getName().toLowerCase()
        );

        // Setting the result returns early, so the rest of interactMob never runs for CMD NPCs
        // once a dialogue has been sent.
        cir.setReturnValue(class_1269.field_5812);
    }

    @Unique
    @NotNull
    private static OpenDialoguePacket buildDialoguePacket(PokemonEntity self, class_3222 serverPlayer) {
        Pokemon pokemon = self.getPokemon();
        UUID uuid = self.method_5667();
        // The mixed-case name is used in messages and the dialogue lookup, while the lowercase
        // form is used for the Pokédex and for quests.
        String species = pokemon.getSpecies().getName();
        String speciesLower = species.toLowerCase();
        // Runs of whitespace become underscores, so a species named "Mr Mime" gets the portrait id
        // "mr_mime".
        String speciesPortrait = speciesLower.replaceAll("\\s+", "_");

        // Get DialogueEntry from DialogueManager
        Set<String> aspects = self.getPokemon().getAspects();
        // The second argument is always null here, so matching rests on the entity UUID, species
        // name and aspect set.
        DialogueEntry entry = DialogueManager.INSTANCE.getMatchingDialogue(
            uuid,
            null,
            species,
            aspects
        );

        // If no DialogueEntry, send a default greeting
        if (entry == null) {
            // §e colours the speaker's name and §r resets formatting before the text. With no
            // entry there is no shop and no command list.
            String msg = "§e" + species + ":§r Hello there!";
            return new OpenDialoguePacket(
                msg,
                speciesPortrait,
                uuid,
                null,
                null, // shopName
                List.of()
            );
        }

        // Extract shop from DialogueEntry
        String shopName = entry.shop;

        // Get valid dialogue lines based on condition
        if (!entry.getDialogues().isEmpty()) {
            List<DialogueLine> validLines = DialogueManager.INSTANCE.getValidDialogueLines(
                entry,
                self.method_37908().method_8401(),
                serverPlayer,
                species
            );

            // Check first encounter and register it
            boolean isFirstEncounter = checkAndRegisterFirstEncounter(self, serverPlayer, pokemon, speciesLower);

            // The encounter has already been registered at this point, even when no line turns out
            // to be valid. So a later talk no longer counts as a first meeting.
            if (!validLines.isEmpty()) {
                // Find next dialogue line to show via round-robin
                int dialogueIndex = NPCUtilsKt.getDialogueIndex(pokemon);
                // The counter is read before selectDialogueLine increments it, so the current
                // value picks this line and the next talk moves on by one.
                DialogueLine selectedLine = selectDialogueLine(
                    validLines,
                    dialogueIndex,
                    pokemon,
                    isFirstEncounter
                );

                // Build response with selected dialogue
                String message = "§e" + species + ":§r " + selectedLine.getText();

                // Use line portrait or species portrait
                String portraitId = selectedLine.getPortrait();
                if (portraitId.isBlank()) {
                    portraitId = speciesPortrait;
                }

                // Convert CommandOption to CommandOptionData
                List<CommandOptionData> commandData = convertCommandOptions(entry.commands);

                return new OpenDialoguePacket(
                    message,
                    portraitId,
                    uuid,
                    null,
                    shopName,
                    commandData
                );
            }
        }

        // Fallback if no dialogues
        String fallbackMessage = "§e" + species + ":§r Hello there!";
        // This is reached both when the entry has no dialogues and when none of its lines are
        // valid. The shop and commands are still offered with the default greeting.
        List<CommandOptionData> commandData = convertCommandOptions(entry.commands);
        return new OpenDialoguePacket(
            fallbackMessage,
            speciesPortrait,
            uuid,
            null,
            shopName,
            commandData
        );
    }

    @Unique
    private static List<CommandOptionData> convertCommandOptions(List<CommandOption> options) {
        // A null command list gives an empty list, so the packet never carries null options.
        if (options == null) {
            return List.of();
        }
        List<CommandOptionData> result = new ArrayList<>();
        for (CommandOption opt : options) {
            result.add(new CommandOptionData(opt.getLabel(), opt.getCommand(), opt.getCloseDialogue()));
        }
        return result;
    }

    @Unique
    private static DialogueLine selectDialogueLine(List<DialogueLine> validLines, int dialogueIndex, Pokemon pokemon, boolean isFirstEncounter) {
        // A player meeting this species for the first time is welcomed
        if (isFirstEncounter) {
            // On a first encounter the first line whose condition is exactly "welcome" is returned
            // whatever its priority, and the rotation counter is not advanced.
            for (DialogueLine line : validLines) {
                if (line.getCondition().equals("welcome")) {
                    return line;
                }
            }
        }

        // Otherwise the lines of the highest priority take turns
        int topPriority = validLines.get(0).getPriority();
        // The first valid line's priority counts as the top one, and only lines with exactly that
        // priority rotate. The caller passes a non-empty list, so get(0) has an element.
        List<DialogueLine> candidates = new ArrayList<>();
        for (DialogueLine line : validLines) {
            if (line.getPriority() == topPriority) {
                candidates.add(line);
            }
        }
        NPCUtilsKt.incrementDialogueIndex(pokemon);
        // For example, with 3 candidates and a stored index of 7, 7 % 3 = 1 picks the second
        // candidate and the counter becomes 8. The counter lives on the Pokémon, so every player
        // talking to it advances the same rotation.
        return candidates.get(dialogueIndex % candidates.size());
    }

    @Unique
    private static boolean checkAndRegisterFirstEncounter(PokemonEntity self, class_3222 serverPlayer, Pokemon pokemon, String speciesLower) {
        // The species is resolved from the lowercase name. If it isn't found, no encounter is
        // recorded and no welcome line can be chosen.
        Species species = PokemonSpecies.INSTANCE.getByName(speciesLower);
        if (species == null) {
            return false;
        }
        PokedexManager pokedex = Cobblemon.INSTANCE.getPlayerDataManager().getPokedexData(serverPlayer);
        // Knowledge is read before encounter() is called, so the result reflects the Pokédex as it
        // stood before this talk.
        boolean firstEncounter = pokedex.getKnowledgeForSpecies(species.getResourceIdentifier()) == PokedexEntryProgress.NONE;
        pokedex.encounter(species);
        return firstEncounter;
    }
}
