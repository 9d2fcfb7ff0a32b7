/*
 * Immutable id, login and password, with a Lombok-generated getter for each field and a builder.
 */
package com.valronia.stcontrol.preferences;

import lombok.Builder;
import lombok.Getter;

@Getter
@Builder
public class CredentialsOfUser {
    private final int id;
    private final String login;
    private final String password;

}
