// Stand-in for Minecraft's CrashReport: the report of a crash (not rebuilt; only its type is used).
package net.minecraft.crash;

public class CrashReport
{
}
