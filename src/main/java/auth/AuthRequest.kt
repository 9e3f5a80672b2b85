package auth

/** A request handed to an account client (SsoUtils.handleRequest). */
interface AuthRequest
