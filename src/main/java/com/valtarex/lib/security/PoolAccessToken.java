package com.valtarex.lib.security;

/**
 * Lets PKIHelper reach the package constructors of the key pair pools.
 */
class PoolAccessToken
{
}
