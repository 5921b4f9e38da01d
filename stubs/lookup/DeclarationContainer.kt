// Stand-in for the obfuscated lookup.c_2, the declaration-container marker (Kotlin's KDeclarationContainer
// without its reflective members, which the tree's PackageReference does not offer).
package lookup

interface DeclarationContainer
