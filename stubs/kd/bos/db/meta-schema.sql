-- Stand-in for the host platform: the tables of the meta database that the library reads.
-- T_META_BIZOBJ_EXT: one row per metadata id that has a light extension.
CREATE TABLE IF NOT EXISTS T_META_BIZOBJ_EXT (
    FID VARCHAR(36) NOT NULL PRIMARY KEY
);
