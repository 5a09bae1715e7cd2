/*
 * Tests for tab completion: the lists of a registered custom command's tab_completer, filtered by
 * argument position, permission and earlier arguments, and the words the admin commands offer.
 * Completions are requested for a partial line that ends in a space, so the next argument is
 * completed.
 */
package it.calnodex.mycommand.commands.completions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import it.calnodex.mycommand.PluginTestBase;
import standin.StandIn;

/**
 * Tab completion: the tab_completer of a registered custom command, and the admin commands'.
 */
class CompletionsTest extends PluginTestBase {

	@Test
	void registeredCommandOffersItsListsByPositionAndCondition() {
		// first offers give, and take only with mycommand.kit.take. second offers sword only when
		// argument 1 is give. Ann lacks the take permission, so "/kit " gives just give and "/kit
		// take " gives nothing.
		startWithCommands(cmd("k", "/kit", "TEXT", "register: true", "tab_completer_display_mode: SHOW_ALL", "tab_completer:",
				"  first:", "  - give", "  - take<permission>mycommand.kit.take", "  second:", "  - '<pos_1=give>sword'", "text:", "- 'kit'"));
		Player ann = join("Ann");
		assertEquals(Arrays.asList("give"), StandIn.tabComplete(ann, "/kit "));
		assertEquals(Arrays.asList("sword"), StandIn.tabComplete(ann, "/kit give "));
		assertTrue(StandIn.tabComplete(ann, "/kit take ").isEmpty());
	}

	@Test
	void adminCommandsOfferTheirWords() {
		start();
		Player op = joinOp("Op");
		assertTrue(StandIn.tabComplete(op, "/mycmd-reload ").containsAll(Arrays.asList("commands", "holograms", "all")));
		assertTrue(StandIn.tabComplete(op, "/mycmd-edit hello ").contains("text"));
	}
}
