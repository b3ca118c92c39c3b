package com.garnovo.music

import com.garnovo.music.model.Collection
import com.garnovo.music.model.CollectionKind
import com.garnovo.music.model.Source
import com.garnovo.music.sources.ArchiveSource
import com.garnovo.music.sources.YouTubeSource

suspend fun MainViewModel.openCollection(c: Collection) {
        // Kept unless the genre branch renames it.
        var shelf = "Álbumes"
        var opened = c
        val result = runCatching {
            if (c.kind == CollectionKind.ARTIST) {
                // Los artistas descubiertos desde "Artistas" sí tienen retrato;
                // la fila enriquecida solo devuelve nombre y pasaría a mostrar
                // un mosaico de canciones. Entonces resolvemos la identidad
                // antes de abrir la ficha, evitando el salto visible.
                if (c.artwork == null) {
                    // A failed lookup here fails the whole page, not just the artwork.
                    YouTubeSource.artists(c.title)
                        .firstOrNull()
                        ?.let { opened = c.copy(artwork = it.artwork) }
                }
                YouTubeSource.artistPage(c.title)
            } else if (c.id.startsWith("genre:")) {
                val more = YouTubeSource.playlists(c.url)
                shelf = "Más playlists de ${c.title}"
                // Las cards exploratorias no traen artwork porque el shelf no
                // lo ofrece; se toma el de la primera playlist para que la
                // ficha no aparezca como un cuadro vacío.
                val first = more.firstOrNull() ?: throw IllegalStateException()
                opened = c.copy(title = first.title, artwork = first.artwork)
                // The first playlist's tracks fill the page; the remaining playlists go under the
                // shelf heading.
                Pair(YouTubeSource.collectionTracks(first.url), more.drop(1))
            } else if (c.id.startsWith("mix:")) {
                Pair(
                    YouTubeSource.mix(c.id.removePrefix("mix:")),
                    emptyList<Collection>(),
                )
            } else when (c.source) {
                Source.ARCHIVE -> Pair(ArchiveSource.tracks(c), emptyList<Collection>())
                else -> Pair(YouTubeSource.collectionTracks(c.url), emptyList<Collection>())
            }
        }
        // Only a page still loading for this collection is replaced; a page removed meanwhile is
        // not added back.
        pages.value = pages.value.map { page ->
            if (page.collection.key == c.key && page.loading) {
                val pair = result.getOrNull()
                CollectionPage(
                    opened,
                    false,
                    pair?.first ?: emptyList(),
                    pair?.second ?: emptyList(),
                    if (result.exceptionOrNull() != null) "No se pudo abrir. Revisa tu conexión e inténtalo de nuevo." else null,
                    shelf,
                )
            } else page
        }
    }
