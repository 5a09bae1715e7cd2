/*
 * Tests for images on maps and for the plugin's own cuboid regions. The map tests write a PNG into
 * the data folder's images directory, create or restore maps from the ids stored under maps in
 * others.yml, and read the result from the inventory and the server output. The region tests pick
 * two corners with simulated clicks, store the region as a world:x1:y1:z1:x2:y2:z2 string, and run
 * a region-limited command from inside and outside it.
 */
package it.calnodex.mycommand.commands.mycmd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.MapMeta;
import org.junit.jupiter.api.Test;

import it.calnodex.mycommand.PluginTestBase;

/**
 * /mycmd mapimage (ImageOnMaps) and /mycmd region (CustomRegion, SelectionMode, allowed_mycmd_regions).
 */
class MapsAndRegionsTest extends PluginTestBase {

	/**
	 * Writes a blank 16x8 RGB image as images/<name>.png, creating the images directory if needed.
	 */
	void png(String name) throws IOException {
		File file = new File(dataFolder(), "images/" + name + ".png");
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(16, 8, BufferedImage.TYPE_INT_RGB), "png", file);
	}

	@Test
	void aMapFromAPngIsKeptAcrossRestarts() throws IOException {
		png("logo");
		start();
		Player ann = joinOp("Ann");
		// The first map created gets id 0. It is saved as maps.0 in others.yml and handed to the
		// player in the first inventory slot.
		command(ann, "/mycmd mapimage new logo");
		assertTrue(messagesOf(ann).contains("§3[§bMyCmd§3] §r§3Image ID §b0 §3saved in the config."));
		ItemStack map = ann.getInventory().getItem(0);
		assertEquals(Material.FILLED_MAP, map.getType());
		assertEquals(0, ((MapMeta) map.getItemMeta()).getMapView().getId());
		assertEquals("logo", YamlConfiguration.loadConfiguration(new File(dataFolder(), "others.yml")).getString("maps.0"));

		// Starting again must restore the image on the one stored map. The tick lets it render for
		// Bob, so its 16x8 output is printed.
		start();
		assertTrue(printed("| Added a custom rendered image to 1 maps."));
		command(joinOp("Bob"), "/mycmd mapimage get 0");
		tick(1);
		assertTrue(printed("[Bob map] 0 image 16x8 at 0,0"));
	}

	@Test
	void aStoredMapMissingFromTheWorldIsSkipped() throws IOException {
		png("logo");
		// Two ids are stored, but only map_3.dat exists in the world's data folder. So only map 3
		// is restored (the count of 1), and map 7 cannot be handed out.
		writeFile("others.yml", "maps:\n  7: logo\n  3: logo\n");
		new File(serverFolder.toFile(), "world/data").mkdirs();
		new File(serverFolder.toFile(), "world/data/map_3.dat").createNewFile();
		start();
		assertTrue(printed("| Added a custom rendered image to 1 maps."));
		Player ann = joinOp("Ann");
		command(ann, "/mycmd mapimage get 7");
		assertTrue(messagesOf(ann).contains("§3[§bMyCmd§3] §r§cCan't find any map with 7 as id."));
		assertEquals(null, ann.getInventory().getItem(0));
	}

	@Test
	void aMissingImageIsRefused() {
		start();
		Player ann = joinOp("Ann");
		command(ann, "/mycmd mapimage new nothing");
		assertTrue(messagesOf(ann).contains("§3[§bMyCmd§3] §r§cCan't find any image file with this name nothing.png"));
		assertEquals(null, ann.getInventory().getItem(0));
	}

	/**
	 * A TEXT command allowed only inside the region named arena; $mycmdregionname fills in that
	 * name.
	 */
	static final String ARENA = "arena:\n  command: /arena\n  type: TEXT\n  permission-required: false\n  allowed_mycmd_regions:\n  - arena\n"
			+ "  text:\n  - 'In $mycmdregionname'\n";

	/**
	 * Fires a block interaction with no item and no block face at the given coordinates, which the
	 * selection mode takes as a corner pick.
	 */
	void click(Player p, Action action, int x, int y, int z) {
		Bukkit.getPluginManager().callEvent(new PlayerInteractEvent(p, action, null, p.getWorld().getBlockAt(x, y, z), null));
	}

	@Test
	void aRegionMadeBySelectionAllowsACommandOnlyInside() {
		startWithCommands(ARENA);
		Player ann = joinOp("Ann");
		command(ann, "/mycmd region sm");
		// The left click sets one corner at 0,60,0 and the right click the other at 10,70,10.
		// Together they give the stored string world:0:60:0:10:70:10.
		click(ann, Action.LEFT_CLICK_BLOCK, 0, 60, 0);
		click(ann, Action.RIGHT_CLICK_BLOCK, 10, 70, 10);
		command(ann, "/mycmd region create arena");
		assertTrue(messagesOf(ann).contains("§3[§bMyCmd§3] §r§2Region arena created successfully."));
		assertEquals("world:0:60:0:10:70:10", YamlConfiguration.loadConfiguration(new File(dataFolder(), "others.yml")).getString("region.arena"));

		// 5,65,5 lies between the corners on every axis. 50,65,50 lies outside on x and z, so
		// there the command is refused with the region error.
		ann.teleport(new Location(ann.getWorld(), 5, 65, 5));
		command(ann, "/arena");
		assertTrue(messagesOf(ann).contains("In arena"));
		clear();
		ann.teleport(new Location(ann.getWorld(), 50, 65, 50));
		command(ann, "/arena");
		assertFalse(messagesOf(ann).contains("In arena"));
		assertTrue(messagesOf(ann).contains("§3[§bMyCmd§3] §r§cYou can't use this command here."));
	}

	@Test
	void regionsAreLoadedAtStart() {
		// hall spans 0 to 4 on each axis in world, and lost names another world. Standing at 2,2,2
		// reports only hall, loaded from the file at start with no create command.
		writeFile("others.yml", "region:\n  hall: world:0:0:0:4:4:4\n  lost: nether_x:0:0:0:1:1:1\n");
		start();
		Player ann = joinOp("Ann");
		ann.teleport(new Location(ann.getWorld(), 2, 2, 2));
		command(ann, "/mycmd region check");
		assertTrue(messagesOf(ann).contains("§3[§bMyCmd§3] §r§aYou're currently inside those regions : §2hall"));
	}
}
