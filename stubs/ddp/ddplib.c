/* DDPlib stand-in: see stubs/ddp (being written) */
