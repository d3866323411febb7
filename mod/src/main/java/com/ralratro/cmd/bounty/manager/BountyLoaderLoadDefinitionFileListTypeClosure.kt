package com.ralratro.cmd.bounty.manager

import com.google.gson.reflect.TypeToken

internal class BountyLoaderLoadDefinitionFileListTypeClosure : TypeToken<List<RawBountyDefinition>>()
