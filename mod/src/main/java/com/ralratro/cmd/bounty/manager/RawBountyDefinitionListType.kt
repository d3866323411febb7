/*
 * Gson TypeToken carrying List<RawBountyDefinition>, so a JSON array deserializes into typed
 * elements.
 */
package com.ralratro.cmd.bounty.manager

import com.google.gson.reflect.TypeToken

internal class RawBountyDefinitionListType : TypeToken<List<RawBountyDefinition>>()
