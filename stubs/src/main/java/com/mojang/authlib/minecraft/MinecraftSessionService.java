// Stand-in for authlib's MinecraftSessionService: the sign-in service the game asks about players (not rebuilt).
package com.mojang.authlib.minecraft;

public interface MinecraftSessionService
{
}
