// Stand-in for Vault's net.milkbowl.vault.economy.EconomyResponse.
package net.milkbowl.vault.economy;

public class EconomyResponse {
	public static enum ResponseType {
		SUCCESS, FAILURE
	}

	/**
	 * Arguments are discarded; Vault keeps them as public fields.
	 */
	public EconomyResponse(double amount, double balance, ResponseType type, String errorMessage) {
	}
}
