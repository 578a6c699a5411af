// Stand-in for Minecraft 1.21.5: the resource pack repository, holding only the selected pack ids.
package net.minecraft.server.packs.repository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PackRepository {
    private List<String> selected = new ArrayList<>();

    public void setSelected(Collection<String> ids) {
        selected = new ArrayList<>(ids);
    }
}
