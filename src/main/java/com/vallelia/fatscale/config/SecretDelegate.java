/*
 * Hands the SDK the body-fat calculation secret for each calculation kind.
 */
package com.vallelia.fatscale.config;

public interface SecretDelegate {
    String getLFSecretByTwoLegs140();

    String getLFSecretByTwoLegs240();

    String getLFSecretByBody270();

    String getLFSecretTwoArms140();

    String getLFSecretByBody270_172();

    String getLFSecretByTwoLegs140_505();
}
